/*
 * Passes the token as a public String exactly as the constructor received it, null included.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when push registration succeeds, with the device token.
 */
public class UPushStateEvent {
    public String deviceToken;

    public UPushStateEvent(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
