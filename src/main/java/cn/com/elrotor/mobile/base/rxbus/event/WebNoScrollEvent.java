/*
 * Holds one boolean flag, given to the constructor and changeable through setScroll, for a
 * receiver of the event to read.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

public class WebNoScrollEvent {
    boolean isScroll = false;

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public WebNoScrollEvent(boolean is) {
        isScroll = is;
    }

}
