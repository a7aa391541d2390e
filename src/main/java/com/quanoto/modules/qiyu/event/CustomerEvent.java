/*
 * Wraps one visibility flag as an event: post builds a fresh instance on each call, sets the flag
 * and sends it on the application event bus, where subscribers read it with isVisible.
 */
package com.quanoto.modules.qiyu.event;

import com.quanoto.app.HTApplication;
import com.quanoto.modules.event.BaseEvent;

public class CustomerEvent extends BaseEvent {
    private static final long serialVersionUID = -7456281427789368427L;
    private boolean visible;

    public static void post(boolean visible) {
        CustomerEvent customerEvent = new CustomerEvent();
        customerEvent.setVisible(visible);
        HTApplication.getEventBus().post(customerEvent);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
