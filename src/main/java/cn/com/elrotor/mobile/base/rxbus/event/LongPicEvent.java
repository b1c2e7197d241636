package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the web page to capture and share itself as a long picture; carries no data.
 */
public class LongPicEvent {
}
