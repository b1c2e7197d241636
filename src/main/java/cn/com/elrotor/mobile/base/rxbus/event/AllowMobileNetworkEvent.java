/*
 * Carries one public boolean, set at construction and read directly by receivers.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Whether the user allowed playing over the mobile network.
 */
public class AllowMobileNetworkEvent {
    public boolean isAllow;

    public AllowMobileNetworkEvent(boolean isAllow) {
        this.isAllow = isAllow;
    }
}
