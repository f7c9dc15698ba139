// Stand-in for the Easemob (Hyphenate) chat SDK (com.easemob, not served): an event delivered to
// registered listeners. The chat server can't be reached, so no event is ever delivered.
package com.easemob;

public class EMNotifierEvent {
    private final Event event;

    EMNotifierEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        EventNewMessage
    }
}
