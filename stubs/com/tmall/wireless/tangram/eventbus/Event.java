// Stand-in for the event of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): an event
// posted on a page's bus, by type.
package com.tmall.wireless.tangram.eventbus;

public class Event {

    public String type;

    public EventContext eventContext;
}
