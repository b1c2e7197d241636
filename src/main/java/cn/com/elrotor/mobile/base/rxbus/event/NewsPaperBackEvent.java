package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the newspaper page to go back; carries no data.
 */
public class NewsPaperBackEvent {
}
