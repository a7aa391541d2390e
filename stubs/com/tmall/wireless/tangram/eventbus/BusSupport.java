// Stand-in for the event bus of Alibaba's Tangram layout engine (com.tmall.wireless.tangram). The
// engine, which hands each page its bus, is not in the tree; this bus keeps the handlers registered
// on it and delivers each posted event to those of its type.
package com.tmall.wireless.tangram.eventbus;

import java.util.ArrayList;
import java.util.List;

public class BusSupport {

    private final List<EventHandlerWrapper> handlers = new ArrayList<>();

    public static Event obtainEvent() {
        return new Event();
    }

    /** A handler that calls the subscriber's method of that name with each event of the type. */
    public static EventHandlerWrapper wrapEventHandler(String type, String producer, Object subscriber, String action) {
        return new EventHandlerWrapper(type, producer, subscriber, action);
    }

    public synchronized void register(EventHandlerWrapper handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void unregister(EventHandlerWrapper handler) {
        handlers.remove(handler);
    }

    /** Posts the event to the handlers of its type; false when none took it. */
    public boolean post(Event event) {
        List<EventHandlerWrapper> targets;
        synchronized (this) {
            targets = new ArrayList<>(handlers);
        }
        boolean delivered = false;
        for (EventHandlerWrapper handler : targets) {
            if (event != null && handler.type.equals(event.type)) {
                handler.handleEvent(event);
                delivered = true;
            }
        }
        return delivered;
    }
}
