// Stand-in for the NetEase push SDK's result event (com.netease.pushservice.event.b).
// b() tells whether the request succeeded; with no push server, events report failure.
package com.netease.pushservice.event;

public class b {
    private final EventType type;
    private final boolean success;

    public b(EventType type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public EventType a() {
        return type;
    }

    public boolean b() {
        return success;
    }
}
