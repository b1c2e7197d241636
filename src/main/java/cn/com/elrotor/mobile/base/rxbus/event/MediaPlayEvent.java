/*
 * Built with one boolean that receivers read from the public field.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Media playback started (true) or stopped (false).
 */
public class MediaPlayEvent {
    public boolean isPlay;

    public MediaPlayEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
