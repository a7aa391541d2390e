/*
 * Routes named AR actions to an ARCameraFragment and records monitoring for them under one session
 * id. createBizReceiver builds the fragment and attaches it. Attaching opens a monitor session and
 * registers this object as a monitor info provider, and close() commits that session and destroys
 * it. For each action, generateCallbackByAction picks the callback type from the same action and
 * params that dealWithAction later reads. dealWithAction lets the base class try first and then
 * dispatches to the fragment. dealWithExceptions logs setup and applyEffect failures before
 * delegating.
 */
package com.taobao.android.artry.bizreceiver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.ApplyEffectCallback;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.adapter.StartCompleteCallback;
import com.taobao.android.artry.adapter.TakePictureAndUploadCallback;
import com.taobao.android.artry.adapter.TakePictureCallback;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMeasure;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.log.IMonitorInfoProvider;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.manager.WalleGraphManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARCameraFragmentBizReceiver extends CommonBizReceiver implements IMonitorInfoProvider {

    static {
        ReportUtil.addClassCallTime(1020418935);
        ReportUtil.addClassCallTime(-526713805);
        // Any Throwable from this call is swallowed, so a failure there does not stop this class
        // from loading.
        try {
            ARTryMonitor.isForbid();
        } catch (final Throwable e) {

        }

    }

    private ARCameraFragment mARCameraFragment;
    /**
     * Generated once when a fragment is attached and cleared by close(); it keys every monitor
     * call made here.
     */
    private String mMonitorSessionId;
    private String mPageUrl;
    /**
     * Reported as the IS_SNAPSHOT dimension of the init event.
     */
    private boolean mSnapshotInit = false;
    private static final String TAG = ARCameraFragmentBizReceiver.class.getName();
    /**
     * Defaults to true and is handed to each StartCompleteCallback built for setup or reset.
     */
    private boolean mAutoFinishedActivityWhenCameraPermissionDefined = true;

    public ARCameraFragmentBizReceiver(final BizSource bizSource, final Context context) {
        super(bizSource, context);
    }

    /**
     * Runs on every setup or reset, so the page url set after attachment is still captured.
     */
    private void addGlobalMonitorParams() {
        ARTryMonitor.putAPPMonitorGlobalParams(mMonitorSessionId, ARTryDimension.BIZ_SOURCE.name(), mBizSource.name());
        ARTryMonitor.putAPPMonitorGlobalParams(mMonitorSessionId, ARTryDimension.PAGE_URL.name(), mPageUrl);
    }

    /**
     * The fragment gets an outer activity only when the context is one. Attaching the fragment
     * opens the monitor session before the page url is stored, and the url is read only later.
     */
    public static ARCameraFragmentBizReceiver createBizReceiver(final Context context, final String pageUrl, final BizSource bizSource) {
        final ARCameraFragment cameraFragment = new ARCameraFragment();
        cameraFragment.setContext(context);
        if (context instanceof Activity) {
            cameraFragment.setOutActivity((Activity) context);
        }
        final ARCameraFragmentBizReceiver bizReceiver = new ARCameraFragmentBizReceiver(bizSource, context);
        bizReceiver.setARCameraFragment(cameraFragment);
        bizReceiver.setPageUrl(pageUrl);
        return bizReceiver;
    }

    /**
     * Only the first call after attachment has an effect: it adds the end time, commits the
     * session event, destroys the session, and then nulls the id.
     */
    public void close() {
        if (!TextUtils.isEmpty(mMonitorSessionId)) {
            ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTrySession, "endTime", System.currentTimeMillis());
            ARTryMonitor.commitBizEvent(mMonitorSessionId, ARTryEvent.ARTrySession);
            ARTryMonitor.destroySession(mMonitorSessionId);
            mMonitorSessionId = null;
        }
    }

    public void commitEventTracker(final ARTryEvent event) {
        ARTryMonitor.commitBizEvent(mMonitorSessionId, event);
    }

    @Override
    public boolean dealWithAction(final String action, JSONObject params, final Callback callback) {
        if (super.dealWithAction(action, params, callback)) {
            return true;
        }
        if (mARCameraFragment == null) {
            Result.callbackResult(false, ResultCode.CALL_BEFORE_COMPONENT_CREATE, callback);
            return true;
        }

        switch (action) {

            case "setupAREngineEnv":
            case "resetAREngineEnv":
                // Mutates the caller's params, which must be non-null, to force a texture view and
                // pass the session id on to the fragment.
                params.put("useTextureView", true);
                params.put("monitorSessionIdKey", mMonitorSessionId);
                addGlobalMonitorParams();
                final long startTime = System.currentTimeMillis();
                // The start time, preload state, and snapshot flag are recorded on the init event
                // before setup or reset begins.
                ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, "startTime", startTime);
                ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, ARTryMeasure.IS_PRELOAD.name(),
                        WalleGraphManager.getInstance().isPreload());
                ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, ARTryDimension.IS_SNAPSHOT.name(),
                        mSnapshotInit);
                if (TextUtils.equals(action, "setupAREngineEnv")) {
                    mARCameraFragment.setupAREngine(params, callback);
                } else {
                    mARCameraFragment.resetAREngine(params, callback);
                }
                return true;
            case "takePicture":
                // needUpload defaults to true when absent, the same key and default that
                // generateCallbackByAction uses. For example, {"needUpload":false} produces a
                // TakePictureCallback there, so the cast below matches it.
                final boolean needUpload = Utils.getBooleanFromJson("needUpload", params, true);
                if (needUpload) {
                    mARCameraFragment.takePictureAndUpload(params, callback);
                } else {
                    final boolean needAlbum = Utils.getBooleanFromJson("needAlbum", params, true);
                    ((TakePictureCallback) callback).setNeedSaveToAlbum(needAlbum);
                    mARCameraFragment.takePicture(params, callback);
                }
                return true;
            case "applyEffect":
                final long applyStartTime = System.currentTimeMillis();
                ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryApplyAfterEvent, "startTime", applyStartTime);
                mARCameraFragment.applyEffect(params, callback);
                return true;
            case "clearAllEffect":
                // No callback is passed here, so the fragment does not answer through it.
                mARCameraFragment.clearAllEffect();
                return true;
            case "clearEffectsWithTypeList":
                mARCameraFragment.clearEffectsWithTypeList(params, callback);
                return true;
        }
        // Returns false for any other action, including ones the base class did not handle.
        return false;
    }

    @Override
    public void dealWithExceptions(final String action, final Throwable throwable, Callback callback) {
        ARTryEvent event = null;
        if (TextUtils.equals(action, "setupAREngineEnv")) {
            event = ARTryEvent.ARTryInitEvent;
        } else if (TextUtils.equals(action, "applyEffect")) {
            event = ARTryEvent.ARTryApplyAfterEvent;
        }
        if (event != null) {
            final ExceptionLog exceptionLog = new ExceptionLog(ResultCode.FAILURE_UNKNOWN, "Receive MINIAPP biz message", throwable);
            ARTryMonitor.log(mMonitorSessionId, event, exceptionLog);
        }
        super.dealWithExceptions(action, throwable, callback);
    }

    @Override
    public JSONObject fetchMonitorInfo(ARTryEvent event) {
        if (!needFetchMonitorInfo(event)) {
            return null;
        }
        JSONObject initInfo = new JSONObject();
        initInfo.put("BS", mBizSource.name());
        initInfo.put("IPV", mARCameraFragment == null ? false : mARCameraFragment.isRootViewVisible());
        initInfo.put("IPD", mARCameraFragment == null ? true : mARCameraFragment.isDestroyed());
        return initInfo;
    }

    @Override
    public boolean needFetchMonitorInfo(ARTryEvent event) {
        if (event == ARTryEvent.ARTryInitEvent) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public GeneralCallback generateCallbackByAction(String action, JSONObject params) {
        switch (action) {
            case "setupAREngineEnv":
            case "resetAREngineEnv":
                StartCompleteCallback startCompleteCallback;
                if (mContext instanceof Activity) {
                    startCompleteCallback = new StartCompleteCallback((Activity) mContext, mMonitorSessionId);
                } else {
                    startCompleteCallback = new StartCompleteCallback(mMonitorSessionId);
                }
                startCompleteCallback.setAutoFinishActivityWhenCameraPermissionDefined(mAutoFinishedActivityWhenCameraPermissionDefined);
                return startCompleteCallback;
            case "takePicture":
                final boolean needUpload = Utils.getBooleanFromJson("needUpload", params, true);
                if (needUpload) {
                    return new TakePictureAndUploadCallback(mMonitorSessionId);
                } else {
                    return new TakePictureCallback(mContext);
                }

            case "applyEffect":
                return new ApplyEffectCallback(mMonitorSessionId);
            default:
                return super.generateCallbackByAction(action, params);
        }
    }

    public ARCameraFragment getARCameraFragment() {
        return mARCameraFragment;
    }

    @Override
    public boolean isSupportAction(final String action) {
        return super.isSupportAction(action)
                || TextUtils.equals(action, "setupAREngineEnv")
                || TextUtils.equals(action, "resetAREngineEnv")
                || TextUtils.equals(action, "applyEffect")
                || TextUtils.equals(action, "takePicture") ||
                TextUtils.equals(action, "clearAllEffect") ||
                TextUtils.equals(action, "clearEffectsWithTypeList");
    }

    /**
     * A null fragment just clears the field. A non-null fragment reuses an existing session id,
     * and each call opens the session, registers this provider, and stamps a start time.
     */
    public void setARCameraFragment(final ARCameraFragment ARCameraFragment) {
        this.mARCameraFragment = ARCameraFragment;
        if (mARCameraFragment != null) {
            if (TextUtils.isEmpty(mMonitorSessionId)) {
                mMonitorSessionId = ARTryMonitor.generateSessionId();
            }

            final Context appContext = mContext;
            ARTryMonitor.init(appContext);
            ARTryMonitor.generateSession(mMonitorSessionId);
            ARTryMonitor.addMonitorInfoProvider(mMonitorSessionId, this);
            ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTrySession, "startTime", System.currentTimeMillis());
        }
    }

    public void setPageUrl(final String pageUrl) {
        mPageUrl = pageUrl;
    }

    public void setSnapshotInit(final boolean snapshotInit) {
        mSnapshotInit = snapshotInit;
    }

    public void setAutoFinishedActivityWhenCameraPermissionDefined(final boolean autoFinishedActivityWhenCameraPermissionDefined) {
        this.mAutoFinishedActivityWhenCameraPermissionDefined = autoFinishedActivityWhenCameraPermissionDefined;
    }
}
