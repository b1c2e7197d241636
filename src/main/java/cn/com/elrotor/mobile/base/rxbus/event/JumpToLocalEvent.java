package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the main page to switch to the local tab; carries no data.
 */
public class JumpToLocalEvent {
}
