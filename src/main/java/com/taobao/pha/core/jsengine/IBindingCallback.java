package com.taobao.pha.core.jsengine;

/**
 * Callback invoked for a binding registered on a JS engine instance.
 * If the callback has a return value, return the value.
 * e.g.
 *      public Object onCallback(IParams params) {
            return "I'm invoked and return value";
        }
   Otherwise, just return null;
 */
public interface IBindingCallback {
    /**
     * Runs each time the registered binding is invoked; params holds its arguments.
     */
    Object onCallback(IParams params);
}
