/*
 * Receivers read the public boolean set when the event was built.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * A video started (true) or ended (false).
 */
public class VideoPlayEvent {
    public boolean isBeginOrEnd;

    public VideoPlayEvent(boolean isBeginOrEnd) {
        this.isBeginOrEnd = isBeginOrEnd;
    }
}
