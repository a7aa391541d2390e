/*
 * An empty BaseEvent subclass whose class alone distinguishes it from other events.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.event.BaseEvent;

public class CartDialogDismissedEvent extends BaseEvent {

}
