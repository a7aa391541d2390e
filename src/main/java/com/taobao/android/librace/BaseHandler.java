/*
 * Base for handlers that hold a native handle and an engine handle, both starting at -1. The
 * handler is valid only while both are positive, and release resets only mHandle.
 */
package com.taobao.android.librace;

public abstract class BaseHandler {

    protected long mHandle = -1;


    protected long mEngineHandle = -1;

    public void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race handler error");
        }
    }

    public boolean isValid() {
        return (mHandle > 0 && mEngineHandle > 0);
    }

    public void release() {
        mHandle = -1;
    }
}
