/*
 * Each constructor sets one field and leaves the other at its default, so a count event has
 * hasNewSystemMessage false and a flag event has myMessageNum 0.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Message badge update: either the unread personal message count, or whether a new system
 * message arrived.
 */
public class MessageEvent {
    public int myMessageNum;
    public boolean hasNewSystemMessage;

    public MessageEvent(int myMessageNum) {
        this.myMessageNum = myMessageNum;
    }

    public MessageEvent(boolean hasNewSystemMessage) {
        this.hasNewSystemMessage = hasNewSystemMessage;
    }
}
