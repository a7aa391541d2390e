/*
 * Handles scenes reported to this listener, which StreamEngine registers with native code.
 * onScenes looks up the scene config and either asks the server through a remote doAction request
 * or builds a local approval. Both paths end in handleOnSuccess, which runs on a ThreadUtil
 * worker. It passes dataTracks to UTABTest, logs the result, dispatches the action through
 * StreamEngine and records the trigger when it counts. Each instance holds a native handle taken
 * at construction and released in finalize.
 */
package com.tmall.android.dai.stream;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.internal.util.LogUtil;

import sdk.dai.core.base.internal.mtop.MtopApiRequest;
import sdk.dai.core.base.internal.mtop.RemoteCaller;
import sdk.dai.core.base.internal.util.MonitorLog;
import sdk.dai.core.base.internal.util.ThreadUtil;
import sdk.dai.core.base.scene.SceneConfig;
import sdk.dai.core.base.scene.SceneTracker;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Keep
public class StreamListener {

    static {
        ReportUtil.addClassCallTime(176458411);
    }

    /**
     * Shared by every server check; setNeedSession is set on it before each request.
     */
    private static MtopApiRequest DO_ACTION = new MtopApiRequest("mtop.taobao.yuntai.doAction", "1.0", false, false, null, DoActionResponse.class);

    /**
     * Handle returned by native code for this listener; zeroed once finalize has released it.
     */
    private long nativeHandle = 0;

    public StreamListener() {
        nativeHandle = nativeGetNativeHandle(this);
    }

    @Override
    public void finalize() {
        Log.e("DAI-native", "StreamListener [finalize]");
        nativeFinalize(nativeHandle);
        nativeHandle = 0;
        try {
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    private void doLocalAction(String scene, SceneConfig conifg) {
        // Builds the reply the server would send on approval, with needTrigger true and isTired
        // false, so whether the trigger counts depends only on the handler's result.
        DoActionResponseData actionData = new DoActionResponseData();
        actionData.action = StreamEngine.getInstance().getActionType(scene);
        actionData.bizData = conifg.bizData;
        actionData.isTired = false;
        actionData.needTrigger = true;
        actionData.scene = scene;
        handleOnSuccess(scene, actionData);
    }

    private void doServerCheck(final String scene, SceneConfig conifg) {
        // action and bizKey may be null when the scene lacks them; bizData is sent as JSON text
        // only when present.
        final Map<String, Object> bizData = conifg.bizData;
        Map<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);// 场景名称
        params.put("action", StreamEngine.getInstance().getActionType(scene)); // 动作类型
        params.put("bizKey", StreamEngine.getInstance().getBizKey(scene)); // 业务关键字
        if (bizData != null) {
            params.put("bizData", JSON.toJSONString(bizData));
        }

        DO_ACTION.setNeedSession(true);

        RemoteCaller.getInstance().request(DO_ACTION, params,
                new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requlstType, MtopResponse response,
                                             BaseOutDo baseOutDo, Object obj) {
                        LogUtil.logDebug("StreamListener", "[onSuccess] " + baseOutDo);
                        // Only DoActionResponseData payloads go on; data of another type is
                        // dropped without a log, and missing data logs a warning.
                        if (baseOutDo != null && baseOutDo.getData() != null) {
                            if (baseOutDo.getData() instanceof DoActionResponseData) {
                                DoActionResponseData doActionResponseData = (DoActionResponseData)baseOutDo.getData();
                                handleOnSuccess(scene, doActionResponseData);
                            }
                        } else {
                            LogUtil.logWarn("StreamListener", "mtop response error");
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        LogUtil.logDebug("StreamListener", "[onError] " + i);
                        // Error details are added only when a response object exists, so the
                        // record may carry just the scene.
                        Map<String, String> utp = new HashMap<String, String>();
                        if(mtopResponse!=null){
                            utp.put("errorCode", mtopResponse.getRetCode()); // 错误码
                            utp.put("errorMsg", mtopResponse.getRetMsg()); // 错误返回
                        }
                        MonitorLog.commit("DAI", 19999, "Stream_Engine", scene, "onResponse_Error", utp);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        LogUtil.logDebug("StreamListener", "[onSystemError] " + i);
                        Map<String, String> utp = new HashMap<String, String>();
                        if(mtopResponse!=null){
                            utp.put("errorCode", mtopResponse.getRetCode()); // 错误码
                            utp.put("errorMsg", mtopResponse.getRetMsg()); // 错误返回
                        }
                        MonitorLog.commit("DAI", 19999, "Stream_Engine", scene, "onResponse_SystemError", utp);
                    }
                });
    }

    @Keep
    public void onScenes(String scene) {
        // Throwables are printed, not thrown, so nothing propagates to the caller.
        try {
            LogUtil.logDebug("StreamListener", "[onScenes]");

            // Every reported scene is logged before the lookup, including removed ones, which then
            // only produce an error log.
            MonitorLog.commit("DAI", 19999, "Stream_Engine", scene, "onScene", null);

            SceneConfig conifg = StreamEngine.getInstance().getScene(scene);

            if (conifg != null) {
                // needServerCheck selects the remote round trip; otherwise the local approval is
                // handed straight to handleOnSuccess.
                if (conifg.needServerCheck) {
                    doServerCheck(scene, conifg);
                } else {
                    doLocalAction(scene, conifg);
                }
            } else {
                LogUtil.logError("StreamListener", "scene is null");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void handleOnSuccess(final String scene, final DoActionResponseData actionData) {
        // The work goes to ThreadUtil, so this method returns before the action runs; a null
        // actionData schedules a task that does nothing.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug("StreamListener", "[handleOnSuccess] "
                    + " threadId:" + Thread.currentThread().getId()
                    + " mainthread:" + (Looper.myLooper() == Looper.getMainLooper() ? "yes" : "no")
                );
                if (actionData != null) {
                    if (actionData.bizData != null) {
                        // Failures from UTABTest.activateServer are ignored so that the action
                        // still dispatches.
                        if (actionData.bizData.containsKey("dataTracks")) {
                            try {
                                UTABTest.activateServer(actionData.bizData.get("dataTracks") + "");
                            } catch (Throwable t) {
                                // 不处理
                            }
                        }
                    }

                    // success is set to 1 here because the error callbacks above commit their own
                    // records; action may be null.
                    Map<String, String> utp = new HashMap<String, String>();
                    utp.put("success", "1"); // 用于统计mtop结果
                    utp.put("needTrigger", actionData.needTrigger ? "1" : "0"); // 是否需要分发
                    utp.put("action", actionData.action);// 动作类型
                    MonitorLog.commit("DAI", 19999, "Stream_Engine", scene, "onResponse_Success", utp);

                    boolean actionSuccess = false;
                    if (actionData.needTrigger) {
                        // 分发动作
                        actionSuccess = StreamEngine.getInstance().dispatchAction(scene, actionData.action, actionData.bizData);

                        Map<String, String> dutp = new HashMap<String, String>();
                        dutp.put("action", actionData.action); // 动作类型
                        dutp.put("success", actionSuccess ? "1" : "0"); // 是否正常分发
                        MonitorLog.commit("DAI", 19999, "Stream_Engine", scene, "onDoAction", dutp);
                    }

                    // With needTrigger true, the trigger counts only when the handler returned
                    // true; with needTrigger false, it counts only if the server set isTired. For
                    // example, an unknown action type makes dispatchAction return false, so
                    // nothing is recorded.
                    if ((actionData.needTrigger && actionSuccess) || (!actionData.needTrigger && actionData.isTired)) { // 只有动作触发成功，才计数，或者过载
                        new SceneTracker(scene, actionData.action).record(); // 记录触发
                        StreamEngine.getInstance().checkSceneAndRemove(scene); // 针对过载的场景，需要判断和变更场景统计数据和开关
                    }
                }
            }
        });
    }


    /**
     * Gives native code a reference to this listener and returns the handle kept in nativeHandle.
     */
    private static native long nativeGetNativeHandle(StreamListener listener);

    private static native void nativeFinalize(long nativeHandle);

}
