/*
 * Single shared Observable for Growth changes. Observers receive either a Growth object or a
 * NotifyType through the same update call, so they must check the argument's type.
 * notifyObserverUpdate is shorthand for a REFRESH notice.
 */
package com.syrarel.umooc.event.my;

import com.syrarel.umooc.model.Growth;

import java.util.Observable;

public class GrowthEvent extends Observable {
    private static GrowthEvent growthEvent = new GrowthEvent();
    private GrowthEvent() {
    }

    public enum NotifyType {
        REFRESH, ADD, DEL, UPDATE
    }

    public static GrowthEvent getInstance() {
        return growthEvent;
    }

    public  void notifyObserverData(Growth growth) {
        // Observable delivers nothing unless setChanged precedes notifyObservers.
        setChanged();
        notifyObservers(growth);
    }

    public void notifyObserverData(NotifyType type) {
        setChanged();
        notifyObservers(type);
    }

    public void notifyObserverUpdate() {
        notifyObserverData(NotifyType.REFRESH);
    }
}
