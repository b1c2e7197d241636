/*
 * A single public boolean chosen at construction tells receivers the new state.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Text-to-speech started (true) or stopped (false).
 */
public class TtsPlayEvent {
    public boolean isPlay;

    public TtsPlayEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
