package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * 页面跳转事件
 */

public class JumpToAudioEvent
{
}
