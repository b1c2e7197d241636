/*
 * One public boolean, given to the constructor, carries the playback state to receivers.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * A video is playing (true) or paused/stopped (false).
 */
public class VideoPlayStatusEvent {
    public boolean isPlaying;

    public VideoPlayStatusEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
