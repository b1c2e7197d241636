package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when a push for a new in-site message arrives; carries no data.
 */
public class PushNewMessageEvent {
}
