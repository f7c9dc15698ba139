/*
 * Declares paired hooks for registering with an event bus and unregistering from it.
 */
package com.syrarel.core.interfaces;

public interface IEventBus {
     void eventBusRegister();

     void eventBusUnregister();
}
