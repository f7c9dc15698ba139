/*
 * Process-wide Observable that passes a new ProfileInterface to its observers on each update call.
 * setChanged comes before the notify so that the broadcast is not dropped.
 */
package com.mivatro.chatlib.event;

import com.mivatro.chatlib.business.ProfileInterface;

import java.util.Observable;

/**
 * 联系人更新，通知时带上新的联系人资料。
 */
public class ContactEvent extends Observable {

    private static ContactEvent instance;

    public static synchronized ContactEvent contactEvent() {
        if (instance == null) {
            instance = new ContactEvent();
        }
        return instance;
    }

    public void update(ProfileInterface contact) {
        setChanged();
        notifyObservers(contact);
    }
}
