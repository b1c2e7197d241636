/*
 * Holds a Message and an int index as a mutable event payload, set and read through plain getters
 * and setters.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

import android.os.Message;

/**
 * 跳转tab的事件
 */

public class JumpTabMsgEvent
{
    Message Msg;

    public Message getMsg()
    {
        return Msg;
    }

    public void setMsg(Message msg)
    {
        Msg = msg;
    }

    int index;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }
}
