/*
 * Base for wrappers around a native handle paired with an engine handle; both start at -1, and the
 * handle counts as valid only when both are positive.
 */
package com.taobao.android.librace;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseHandle {
    public long mHandle    = -1;
    public long mEngineHandle = -1;

    static {
        ReportUtil.addClassCallTime(169566565);
    }

    public void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race handler error");
        }
    }

    @Override
    public void finalize() {
        release();
    }

    public long getHandle() {
        return mHandle;
    }

    public boolean isValid() {
        if (mHandle <= 0 ||mEngineHandle <=0) {
            return false;
        }
        return true;
    }

    /**
     * Only resets mHandle; RaceNode frees native state before calling this.
     */
    public void release() {
        mHandle = -1;
    }

    public void setHandle(long handle) {
        mHandle = handle;
    }
}
