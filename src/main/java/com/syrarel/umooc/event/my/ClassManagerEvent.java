/*
 * One shared Observable; notifyClassApplyUpdate marks it changed and notifies every registered
 * observer without an argument.
 */
package com.syrarel.umooc.event.my;

import java.util.Observable;

public class ClassManagerEvent extends Observable {
    private static ClassManagerEvent classManagerEvent = new ClassManagerEvent();

    public static ClassManagerEvent getInstance() {
        return classManagerEvent;
    }

    public void notifyClassApplyUpdate() {
        setChanged();
        notifyObservers();
    }
}
