/*
 * A mutable flag, false until the poster sets it.
 */
package cn.com.elrotor.loginutil.event;

/**
 * Result of binding a phone number; success is set by the poster.
 */
public class BandPhoneEvent {
    public boolean success;
}
