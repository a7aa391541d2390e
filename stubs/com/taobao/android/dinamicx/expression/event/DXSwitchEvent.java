// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: the event a template switch sends when it is toggled, with its new state.
package com.taobao.android.dinamicx.expression.event;

public class DXSwitchEvent extends DXEvent {

    private boolean on;

    public DXSwitchEvent(long eventId) {
        super(eventId);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
