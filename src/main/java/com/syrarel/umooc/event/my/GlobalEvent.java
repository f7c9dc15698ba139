/*
 * Single shared Observable for app-wide events; notifyEvent passes the EventType to every
 * observer, which must inspect that argument to tell events apart.
 */
package com.syrarel.umooc.event.my;

import java.util.Observable;

public class GlobalEvent extends Observable {
    private static GlobalEvent globalEvent = new GlobalEvent();

    private GlobalEvent() {
    }

    public static GlobalEvent getInstance() {
        return globalEvent;
    }

    public enum EventType {
        GET_APPS, SYSTEM_NOTIFY, RESOURSE
    }

    public void notifyEvent(EventType eventType) {
        // setChanged is needed first, or notifyObservers skips the observers.
        setChanged();
        notifyObservers(eventType);
    }
}
