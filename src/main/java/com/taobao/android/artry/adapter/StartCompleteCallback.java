/*
 * Answers an engine setup. callback stores the result code as a session-wide monitor value, stamps
 * and commits the init event, sends the answer the way GeneralCallback does, and then may finish
 * the activity if the camera permission was refused and auto-finish was switched on. onProgress
 * forwards progress to the page only when the activity can send JS events. The activity is
 * optional: without it, progress is dropped and nothing is closed.
 */
package com.taobao.android.artry.adapter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;

/**
 * The answer of an engine's setup: it is monitored as the session's start, its progress goes to
 * the page as "setupAREngineEnvProgress" events, and a page whose camera was refused may close.
 */
public class StartCompleteCallback extends GeneralCallback implements ProgressCallback {

    private final Activity mActivity;
    private final String mMonitorSessionId;
    /**
     * Off unless set through the setter, so a refused camera permission does not close the page by
     * default.
     */
    private boolean mAutoFinishActivityWhenCameraPermissionDefined;

    public StartCompleteCallback(String monitorSessionId) {
        this(null, monitorSessionId);
    }

    public StartCompleteCallback(Activity activity, String monitorSessionId) {
        mActivity = activity;
        mMonitorSessionId = monitorSessionId;
    }

    public void setAutoFinishActivityWhenCameraPermissionDefined(boolean autoFinish) {
        mAutoFinishActivityWhenCameraPermissionDefined = autoFinish;
    }

    @Override
    public void callback(Result result) {
        ResultCode code = result == null ? ResultCode.FAILURE_NULL_RESULT : result.CODE;
        // Unlike ApplyEffectCallback, which adds its code to a single event, this code is put
        // among the session's global monitor values.
        ARTryMonitor.putAPPMonitorGlobalParams(mMonitorSessionId, ARTryDimension.RESULT_CODE.name(), code.name());
        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, "endTime", System.currentTimeMillis());
        ARTryMonitor.commitBizEvent(mMonitorSessionId, ARTryEvent.ARTryInitEvent);
        // The answer is sent before the activity may be finished, so the page gets the permission
        // error first.
        super.callback(result);
        if (code == ResultCode.CAMERA_PERMISSION_ERROR && mAutoFinishActivityWhenCameraPermissionDefined
                && mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void onProgress(int current, JSONObject extra) {
        // A null activity fails this test as well, so no event is sent.
        if (mActivity instanceof IJsEventSender) {
            JSONObject progress = new JSONObject();
            progress.put("progress", current);
            if (extra != null) {
                // For example, onProgress(40, null) sends {"progress":40}, with no "extra" key.
                progress.put("extra", extra);
            }
            ((IJsEventSender) mActivity).sendEvent("setupAREngineEnvProgress", progress);
        }
    }
}
