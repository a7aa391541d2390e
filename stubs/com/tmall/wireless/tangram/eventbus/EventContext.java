// Stand-in for the event context of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): what
// travels with an event on the page's bus.
package com.tmall.wireless.tangram.eventbus;

public class EventContext {

    /** The object that sent the event. */
    public Object producer;
}
