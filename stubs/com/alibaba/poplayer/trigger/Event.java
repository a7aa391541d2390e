// Stand-in for the PopLayer SDK's trigger event (com.alibaba.poplayer.trigger.Event): the page or
// action that would start a pop-up. No events are raised here.
package com.alibaba.poplayer.trigger;

public class Event {
    public String uri;
    public String param;
    public String attachActivityKeyCode;
    public int source;
    public String curPage;
    public String curPageUrl;

    public Event(String uri, String param, String attachActivityKeyCode, int source) {
        this.uri = uri;
        this.param = param;
        this.attachActivityKeyCode = attachActivityKeyCode;
        this.source = source;
    }

    @Override
    public String toString() {
        return "Event{uri=" + uri + ", param=" + param + ", source=" + source + "}";
    }
}
