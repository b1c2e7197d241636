package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the found page to check the clipboard for a link; carries no data.
 */
public class FoundGetUrlEvent {
}
