package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Hides the new-column note on the news tabs; carries no data.
 */
public class DisNewColumnEvent {
}
