/*
 * Serializable subtype of BaseEvent that declares no state or behaviour of its own.
 */
package com.quanoto.modules.event;

import java.io.Serializable;

public class CartEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = -8534964622439991908L;
}
