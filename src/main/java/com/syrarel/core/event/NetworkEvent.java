/*
 * One lazily created observable. Calling onChange marks it changed and notifies every registered
 * observer, passing a null argument.
 */
package com.syrarel.core.event;

import java.util.Observable;

public class NetworkEvent extends Observable {
    private static NetworkEvent networkEvent = null;

    private NetworkEvent() {
    }

    public static NetworkEvent networkEvent() {
        if (networkEvent == null) {
            networkEvent = new NetworkEvent();
        }
        return networkEvent;
    }

    public void onChange() {
        setChanged();
        notifyObservers();
    }
}
