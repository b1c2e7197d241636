package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when activity (huodong) data is ready to be loaded; carries no data.
 */
public class HuodongEvent {
}
