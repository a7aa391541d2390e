/*
 * Carries no fields of its own beyond BaseEvent, so its class alone is the signal.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.event.BaseEvent;

public class CartActionDownEvent extends BaseEvent {
    private static final long serialVersionUID = 5790999502075319138L;
}
