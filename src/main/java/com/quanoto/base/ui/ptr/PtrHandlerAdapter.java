/*
 * Abstract PtrHandler with no body, so concrete subclasses still implement both callbacks.
 */
package com.quanoto.base.ui.ptr;

public abstract class PtrHandlerAdapter implements PtrHandler{
}
