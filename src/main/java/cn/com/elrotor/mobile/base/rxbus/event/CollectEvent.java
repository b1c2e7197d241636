package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when a XiangWen item is collected or uncollected; the collect list reloads.
 */
public class CollectEvent {
}
