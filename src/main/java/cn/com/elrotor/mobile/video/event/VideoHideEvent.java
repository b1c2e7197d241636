/*
 * Event carrying one flag: whether the playing video is hidden.
 */
package cn.com.elrotor.mobile.video.event;

/**
 * The playing video scrolled out of view (true) or back in (false).
 */
public class VideoHideEvent {
    public boolean isHide;

    public VideoHideEvent(boolean isHide) {
        this.isHide = isHide;
    }
}
