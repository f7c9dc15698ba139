/*
 * Lazily created Observable that broadcasts a bare signal with no argument. setChanged is needed
 * on every call, or notifyObservers skips the observers.
 */
package com.mivatro.chatlib.event;

import java.util.Observable;

/**
 * 要求聊天界面重新加载消息。
 */
public class RefreshEvent extends Observable {

    private static RefreshEvent instance;

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
