/*
 * Immutable context for a processor chain carrying one flag, fixed at construction, that tells
 * whether debugging is on.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AMProcessorChainContext {
    static {
        ReportUtil.addClassCallTime(726271585);
    }

    public AMProcessorChainContext(boolean isDebugging) {
        this.mIsDebugging = isDebugging;
    }

    public boolean isDebugging() {
        return mIsDebugging;
    }


    private final boolean mIsDebugging;

}
