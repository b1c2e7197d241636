/*
 * Starts false; setSuccess is the only public access to the flag.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted after a comment publish attempt; success is set only when it went through.
 */
public class PublishEvent {
    boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
