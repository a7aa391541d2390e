/*
 * Event type with no fields of its own beyond what BaseEvent provides.
 */
package com.quanoto.modules.personalcenter.event;

import com.quanoto.modules.event.BaseEvent;

public class AuthenticBrandEvent extends BaseEvent {

    private static final long serialVersionUID = -4599722751312538304L;

    public AuthenticBrandEvent() {

    }

}
