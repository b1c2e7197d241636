/*
 * status is a public int set by the constructor and handed on unchanged.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Result status of a share, handed on to the web page.
 */
public class ShareResultEvent {
    public int status;

    public ShareResultEvent(int status) {
        this.status = status;
    }
}
