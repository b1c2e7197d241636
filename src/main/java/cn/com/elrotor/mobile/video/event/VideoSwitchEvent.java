/*
 * Event carrying one flag: whether the player enters full screen or leaves it.
 */
package cn.com.elrotor.mobile.video.event;

/**
 * The video player switches to full screen (true) or back (false).
 */
public class VideoSwitchEvent {
    public boolean isFullScreen;

    public VideoSwitchEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }
}
