package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the main page to check for new messages; carries no data.
 */
public class MessageRefreshEvent {
}
