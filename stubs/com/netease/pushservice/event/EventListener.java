// Stand-in for the NetEase push SDK's event listener (com.netease.pushservice.event.EventListener):
// hears the push service's events (connected, bound, a request's answer).
package com.netease.pushservice.event;

public interface EventListener {
    void processEvent(PushEvent event);

    /** The same event under the name the SDK's dispatch calls. */
    default void onEvent(PushEvent event) {
        processEvent(event);
    }
}
