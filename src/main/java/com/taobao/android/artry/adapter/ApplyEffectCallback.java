/*
 * Records an effect's apply result in the session's monitor before the answer goes out as any
 * GeneralCallback's does. The code and an end time are added to the apply event, the event is
 * committed, and only then is the answer sent to the caller.
 */
package com.taobao.android.artry.adapter;

import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;

/**
 * The answer of an effect applied: its code is monitored with the session's apply event.
 */
public class ApplyEffectCallback extends GeneralCallback {

    private final String mMonitorSessionId;

    public ApplyEffectCallback(String monitorSessionId) {
        mMonitorSessionId = monitorSessionId;
    }

    @Override
    public void callback(Result result) {
        // A null result is recorded as FAILURE_NULL_RESULT, so the monitor still gets a code.
        ResultCode code = result == null ? ResultCode.FAILURE_NULL_RESULT : result.CODE;
        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryApplyAfterEvent,
                ARTryDimension.APPLY_RESULT_CODE.name(), code.name());
        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryApplyAfterEvent, "endTime", System.currentTimeMillis());
        // The code and end time are added first so they are part of the committed event.
        ARTryMonitor.commitBizEvent(mMonitorSessionId, ARTryEvent.ARTryApplyAfterEvent);
        // The page is answered only after the monitor commit.
        super.callback(result);
    }
}
