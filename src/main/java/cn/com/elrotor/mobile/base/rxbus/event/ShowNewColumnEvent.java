package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Shows the new-column note on the news tabs; carries no data.
 */
public class ShowNewColumnEvent {
}
