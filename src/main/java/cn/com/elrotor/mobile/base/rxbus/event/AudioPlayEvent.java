/*
 * Carries one public boolean set at construction, read directly by receivers.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Audio playback started (true) or stopped (false).
 */
public class AudioPlayEvent {
    public boolean isPlay;

    public AudioPlayEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
