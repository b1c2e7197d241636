/*
 * The constructor fixes the public isLogin flag that receivers check.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * The user logged in (true) or out (false).
 */
public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
