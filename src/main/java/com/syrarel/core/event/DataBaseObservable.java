/*
 * One lazily created, shared observable that broadcasts NotifyData events tagged SERVER or CLIENT
 * to its registered observers. Callers get the instance through the synchronized accessor, then
 * call notifyServer (no payload) or notifyClient (with a payload).
 */
package com.syrarel.core.event;

import java.util.Observable;

public class DataBaseObservable extends Observable {
    private static DataBaseObservable dataBaseObservable = null;

    public synchronized static DataBaseObservable dataBaseObservable() {
        if (dataBaseObservable == null) {
            dataBaseObservable = new DataBaseObservable();
        }
        return dataBaseObservable;
    }

    public static String MEDIA_PAUSE = "pauseMedia";
    public static String MEDIA_STOP = "stopMedia";

    public void notifyServer() {
        setChanged();
        notifyObservers(new NotifyData(NotifyType.SERVER, null));
    }

    public void notifyClient(Object data) {
        setChanged();
        notifyObservers(new NotifyData(NotifyType.CLIENT, data));
    }

    @Override
    public void notifyObservers(Object data) {
        // With no observers registered, returns early so no event object is delivered.
        if (this.countObservers() <= 0) {
            return;
        }
        // Sets the changed flag here so that a direct call to notifyObservers also delivers.
        // Observable ignores notifications while that flag is cleared.
        setChanged();
        super.notifyObservers(data);
    }

    public enum NotifyType{
        SERVER, CLIENT
    }

    public static class NotifyData {

        public NotifyType notifyType;
        public Object data;

        public NotifyData(NotifyType notifyType, Object data) {
            this.notifyType = notifyType;
            this.data = data;
        }
    }

}
