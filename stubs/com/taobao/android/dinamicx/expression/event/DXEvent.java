// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.expression.event;

import java.util.Map;

public class DXEvent {

    private long eventId;
    private Map<String, Object> args;
    private boolean prepareBind;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }

    public boolean isPrepareBind() {
        return prepareBind;
    }

    public void setPrepareBind(boolean prepareBind) {
        this.prepareBind = prepareBind;
    }
}
