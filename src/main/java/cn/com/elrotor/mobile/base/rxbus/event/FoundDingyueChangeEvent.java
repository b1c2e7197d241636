package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when the subscriptions of the found page change; carries no data.
 */
public class FoundDingyueChangeEvent {
}
