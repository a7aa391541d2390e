// Stand-in for the event bus of Alibaba's Tangram layout engine (com.tmall.wireless.tangram). The
// engine, which registers a page's event handlers on its bus and delivers to them, is not in the tree;
// this bus has none, so a posted event reaches no one.
package com.tmall.wireless.tangram.eventbus;

public class BusSupport {

    public static Event obtainEvent() {
        return new Event();
    }

    /** Posts the event to the page's handlers; false when it was not delivered. */
    public boolean post(Event event) {
        return false;
    }
}
