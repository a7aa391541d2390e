// Stand-in for the Tangram engine's event handler (com.tmall.wireless.tangram.eventbus): calls the
// subscriber's public method of the given name with the event.
package com.tmall.wireless.tangram.eventbus;

import java.lang.reflect.Method;

public class EventHandlerWrapper {

    public final String type;
    public final String producer;
    public final Object subscriber;
    public final String action;

    public EventHandlerWrapper(String type, String producer, Object subscriber, String action) {
        this.type = type;
        this.producer = producer;
        this.subscriber = subscriber;
        this.action = action;
    }

    public void handleEvent(Event event) {
        try {
            Method method = subscriber.getClass().getMethod(action, Event.class);
            method.invoke(subscriber, event);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
