// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event;

import com.qiyukf.unicorn.UnicornImpl;

public final class UnicornEventRegistered {

    private UnicornEventRegistered() {
    }

    /** Sets the handler of an event type (one handler per type; null removes it). */
    @SuppressWarnings("rawtypes")
    public static void registerTypeForEvent(int type, UnicornEventBase handler) {
        SDKEvents events = UnicornImpl.getOptions().sdkEvents;
        if (events == null) {
            events = new SDKEvents();
            UnicornImpl.getOptions().sdkEvents = events;
        }
        if (handler == null) {
            events.eventMap.remove(type);
        } else {
            events.eventMap.put(type, handler);
        }
    }
}
