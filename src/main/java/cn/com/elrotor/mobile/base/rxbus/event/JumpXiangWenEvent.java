package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the news tabs to switch to the XiangWen column; carries no data.
 */
public class JumpXiangWenEvent {
}
