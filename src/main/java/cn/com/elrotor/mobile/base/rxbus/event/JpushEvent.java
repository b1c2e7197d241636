/*
 * Receivers read isEnable directly; the constructor is its only setter here.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * The push switch was turned on (true) or off (false).
 */
public class JpushEvent {
    public boolean isEnable;

    public JpushEvent(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
