/*
 * One public boolean, fixed by the constructor and read directly by the receiver.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Whether the screen should be kept on while a video plays.
 */
public class KeepScreenOnEvent {
    public boolean isKeepScreenOn;

    public KeepScreenOnEvent(boolean isKeepScreenOn) {
        this.isKeepScreenOn = isKeepScreenOn;
    }
}
