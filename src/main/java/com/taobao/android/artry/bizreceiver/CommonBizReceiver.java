/*
 * Routes a business caller's action request, with its JSON payload, to a result sent back through
 * the caller's IResultSender. onAction builds a callback for the action, wraps it in the pending
 * AsyncCallbackWrapper if one was set, rejects unsupported actions and then calls dealWithAction.
 * Exceptions thrown there on the calling thread are turned into FAILURE_UNKNOWN by
 * dealWithExceptions. isSupport answers at once, while downloadResources and checkResources do
 * their work on AsyncThreadPool. requestAsyncCallbackMode must come before the onAction call it
 * should affect.
 */
package com.taobao.android.artry.bizreceiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.AsyncCallbackWrapper;
import com.taobao.android.artry.adapter.CheckResourceCallback;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.SupportManager;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.resource.CameraLinkResourceManager;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 业务侧请求的适配层，处理isSupport、downloadResources、checkResources等action。
 */
public class CommonBizReceiver {
    static {
        ReportUtil.addClassCallTime(983816498);
    }

    public static final String TAG = CommonBizReceiver.class.getName();

    /**
     * Set by requestAsyncCallbackMode and cleared by the next onAction, so one wrapper serves
     * exactly one request.
     */
    private AsyncCallbackWrapper mAsyncCallbackWrapper;

    /**
     * Compared with BizSource.H5 when answering isSupport.
     */
    public BizSource mBizSource;

    public Context mContext;

    public CommonBizReceiver(BizSource bizSource, Context context) {
        this.mBizSource = bizSource;
        this.mContext = context;
    }

    /**
     * With waitResult false, the callback reports success before the download starts. Otherwise
     * it fires after the download, from the pool thread, and reports failure if the download
     * threw.
     */
    private void downloadResources(JSONObject jsonObject, final Callback generalCallback) {
        // A null payload or a missing key leaves the array null, which the pool task reaches
        // below.
        final JSONArray resourceJSONArray = jsonObject ==null ? null : jsonObject.getJSONArray("resourceList");
        Boolean waitResult = null;
        if (jsonObject != null && jsonObject.containsKey("waitResult")) {
            waitResult = jsonObject.getBoolean("waitResult");
        }

        // An absent or null waitResult means true, so the callback waits for the download. With
        // {"waitResult":false}, success is reported here and later failures are only logged.
        final boolean waitResultFinal = waitResult == null ? true : waitResult;

        if (!waitResultFinal) {
            Result.callbackResult(true, generalCallback);
        }

        AsyncThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    // A missing resourceList leaves the array null, so this throws. The catch logs
                    // it, and the finally block reports failure when waiting.
                    String[] resourceList = resourceJSONArray.toArray(new String[0]);
                    // An empty list returns early, and the finally block still reports success
                    // when waiting.
                    if (resourceList == null || resourceList.length <= 0) {
                        return;
                    }
                    // Each request builds its own manager from the application context and
                    // downloads on the pool thread.
                    CameraLinkResourceManager cameraLinkResourceManager = new CameraLinkResourceManager(mContext.getApplicationContext());
                    cameraLinkResourceManager.setIsNeedCancelWhenError(false);
                    cameraLinkResourceManager.downloadResourcesSync(resourceList);
                } catch (Throwable throwable) {
                    success = false;
                    ALog.e(TAG, throwable, "downloadResources exceptions...");
                } finally {
                    // Runs even after an exception, so a waiting caller gets failure when the
                    // download threw.
                    if (waitResultFinal) {
                        Result.callbackResult(success, generalCallback);
                    }
                }
            }
        });
    }

    /**
     * Maps each non-null entry's string to {"isExist": bool}. Only HTTP URLs whose local file
     * exists are true, and every other string is false. A duplicate entry overwrites the same key.
     * A missing or empty list still reports SUCCESS, with an empty object.
     */
    public void checkResources(JSONObject jsonObject, Callback callback){
        JSONArray resourceJSONArray = jsonObject == null ? null : jsonObject.getJSONArray("resourceList");

        JSONObject result = new JSONObject();
        if (!Utils.isCollectionEmpty(resourceJSONArray)) {
            for (Object resourceBase : resourceJSONArray) {
                if(resourceBase == null){
                    continue;
                }
                String resource = resourceBase.toString();
                JSONObject resourceData = new JSONObject();
                boolean isExist = false;
                if(Utils.isHttpUrl(resource)){
                    File file = new CameraLinkResourceManager(mContext).fetchLocalPath(resource);
                    isExist = file!=null && file.exists();
                }
                resourceData.put("isExist",isExist);
                result.put(resource,resourceData);
            }
        }
        Result.callbackResult(true, ResultCode.SUCCESS, result , callback);
    }

    /**
     * 处理业务侧传递过来的参数<br/>
     * @param action
     * @param jsonObject
     * @param generalCallback
     */
    public boolean dealWithAction(String action, final JSONObject jsonObject, final Callback generalCallback) {
        // A null action would make this switch throw NullPointerException, and onAction rejects
        // null earlier through isSupportAction.
        switch (action) {
            case "isSupport": {
                // The sender comes from the wrapper's real GeneralCallback or from a plain
                // GeneralCallback. If none is found, nothing is sent, yet the action still counts
                // as handled.
                IResultSender resultSender = null;
                if(generalCallback instanceof AsyncCallbackWrapper){
                    AsyncCallbackWrapper asyncCallbackWrapper = (AsyncCallbackWrapper) generalCallback;
                    GeneralCallback realGeneralCallback = asyncCallbackWrapper.getRealGeneralCallback();
                    if(realGeneralCallback != null) {
                        resultSender = realGeneralCallback.getResultSender();
                    }
                } else if (generalCallback instanceof GeneralCallback){
                    resultSender = ((GeneralCallback) generalCallback).getResultSender();
                }

                if(resultSender != null){
                    // The answer goes straight to the sender and bypasses Result and the Callback
                    // chain.
                    resultSender.sendResult(true, SupportManager.isSupport(mBizSource == BizSource.H5, jsonObject));
                }
                return true;
            }

            case "downloadResources" : {
                downloadResources(jsonObject, generalCallback);
                return true;
            }

            case "checkResources": {
                // Runs on a pool thread, so anything thrown inside checkResources never reaches
                // onAction's catch.
                AsyncThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        checkResources(jsonObject, generalCallback);
                    }
                });
                return true;
            }

            default: {
                // onAction filters unsupported actions first, so it only sees false when this is
                // called directly.
                return false;
            }
        }
    }

    /**
     * Every throwable maps to the same FAILURE_UNKNOWN code, and the action name is kept only in
     * the log.
     */
    public void dealWithExceptions(String action, Throwable throwable, Callback generalCallback){
        ALog.e(TAG, throwable, "failed to invoke wv request[%s]...", action);
        Result.callbackResult(false, ResultCode.FAILURE_UNKNOWN, generalCallback);
    }

    /**
     * checkResources gets a CheckResourceCallback. Every other action, including unsupported ones,
     * gets a plain GeneralCallback.
     */
    public GeneralCallback generateCallbackByAction(String action, JSONObject jsonObject){
        if (TextUtils.equals(action, "checkResources")) {
            return new CheckResourceCallback();
        } else {
            return new GeneralCallback();
        }
    }

    /**
     * Must list the same names as the cases in dealWithAction. A name listed here but missing
     * there would make dealWithAction return false, and no result would be sent.
     */
    public boolean isSupportAction(String action) {
        return TextUtils.equals(action, "isSupport") || TextUtils.equals(action, "downloadResources") || TextUtils.equals(action, "checkResources");
    }

    public final void onAction(String action, JSONObject jsonObject, IResultSender resultSender) {
        ALog.w(TAG, "receive biz request[%s]...", action);
        // The callback and its sender are set up before the support check, so rejected actions
        // still receive a failure result.
        GeneralCallback generalCallback = generateCallbackByAction(action, jsonObject);
        Callback callback = generalCallback;
        generalCallback.setResultSender(resultSender);

        AsyncCallbackWrapper asyncCallbackWrapper = mAsyncCallbackWrapper;

        if (asyncCallbackWrapper != null) {
            asyncCallbackWrapper.setRealGeneralCallback(generalCallback);
            callback = asyncCallbackWrapper;
            // Cleared even when the action is then rejected, so the wrapper is consumed by
            // whichever request arrives next.
            mAsyncCallbackWrapper = null;
        }

        if(!isSupportAction(action)) {
            Result.callbackResult(false, ResultCode.FAILURE_ACTION_NO_SUPPORT, callback);
            return;
        }

        try {
            dealWithAction(action, jsonObject, callback);
        } catch (Throwable throwable) {
            dealWithExceptions(action, throwable, callback);
        }
    }

    /**
     * A second call before the next onAction replaces the first wrapper, and the first one is
     * never used.
     */
    public void requestAsyncCallbackMode(AsyncCallbackWrapper asyncCallbackWrapper) {
        mAsyncCallbackWrapper = asyncCallbackWrapper;
    }
}
