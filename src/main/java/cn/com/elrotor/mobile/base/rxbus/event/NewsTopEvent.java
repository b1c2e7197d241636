package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when the top news data is ready to be loaded; carries no data.
 */
public class NewsTopEvent {
}
