package com.quanoto.modules.pelrito.handler.click;

/**
 * A native view inside a dynamic card that handles the card's tap itself. onDXClick returns true
 * when it did.
 */
public interface DXClickable {

    boolean onDXClick();
}
