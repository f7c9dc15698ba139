/*
 * Lazily created Observable. onNewMessage marks it changed and hands the message to observers.
 * notifyUpdate reuses onNewMessage with null, so observers must treat null as a refresh request
 * and not as a message.
 */
package com.mivatro.chatlib.event;

import com.tencent.TIMMessage;

import java.util.Observable;

/**
 * 消息事件：新消息（TIMMessage）或消息列表需要刷新（null）。
 */
public class MessageEvent extends Observable {

    private static MessageEvent instance;

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    public void notifyUpdate() {
        onNewMessage(null);
    }
}
