/*
 * Carries one flag, set only at construction, to whoever handles going back.
 */
package cn.com.elrotor.loginutil.event;

/**
 * Asks the service page to go back when back is true.
 */
public class BackEvent {
    private boolean back;

    public BackEvent(boolean back) {
        this.back = back;
    }

    public boolean isBack() {
        return back;
    }
}
