/*
 * Bridges JavaScript API calls from a JSC worker to the native side and sends back their results.
 * Synchronous requests arrive as a URL whose data query parameter carries JSON. The calling thread
 * blocks on a latch until the native callback fires or a timeout passes, then runs
 * callback(result) as script on the worker. Asynchronous requests arrive as a JSON string and are
 * answered by a message keyed by the caller's callbackId. The exception is postMessage, which is
 * forwarded to a render once it is ready. Both request paths meet in handleMsgFromJs, which finds
 * the render by data.viewId and dispatches through that render's engine bridge.
 */
package com.alibaba.triver.jscworker;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.worker.BaseWorkerImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JsApiHandler {
    private JSCWorker mWorker;
    private EngineRouter mEngineRouter;
    /**
     * Static, so each new handler rewrites the tag for every instance, using its worker's log tag
     * plus a suffix.
     */
    private static String TAG;

    private final String VIEW_ID = "viewId";
    /**
     * Divides the sync timeout before it is handed on: 2000 ms gives 66 and 8000 ms gives 266 with
     * integer division.
     */
    private final int RETRY_DELAY_MS = 30;
    private boolean mIsFirstJsApi = true;

    public JsApiHandler(JSCWorker worker, EngineRouter engineRouter) {
        mWorker = worker;
        mEngineRouter = engineRouter;
        TAG = mWorker.getLogTag() + "_JsApiHandler";
    }

    /**
     * The data parameter must parse to a non-empty JSON object with a non-empty callback. Empty or
     * unparsable data does nothing, and a missing callback only writes a log line.
     */
    public void handleSyncJsapiRequest(String url) throws UnsupportedEncodingException {
        Uri uri = Uri.parse(url);
        if (mIsFirstJsApi) {
            mIsFirstJsApi = false;
        }
        String param = uri.getQueryParameter("data");
        RVLogger.d(TAG, "handleSyncJsapiRequest data " + param);
        JSONObject dataObject = JSONUtils.parseObject(param);
        if (dataObject != null && !dataObject.isEmpty()) {

            final String action = JSONUtils.getString(dataObject, "action");
            String applicationId = JSONUtils.getString(dataObject, "applicationId");
            final String callback = JSONUtils.getString(dataObject, "callback");
            if (!TextUtils.isEmpty(callback)) {
                int timeout;
                // Waits up to 2 s when the render is ready and up to 8 s while it is not.
                if (mWorker.isRenderReady()) {
                    timeout = 2000;
                } else {
                    timeout = 8000;
                }
                RVLogger.d(TAG, "sync hasPermission true, render ready " + mWorker.isRenderReady());
                // The callback releases this one-count latch in its finally block, so the waiting
                // thread wakes even when building the result throws.
                final CountDownLatch syncLock = new CountDownLatch(1);
                final StringBuilder syncResult = new StringBuilder();
                // The builder starts as callback( and gets ")" after the wait. For callback cb, a
                // result {"a":1} yields cb({"a":1}), while a null result or a timeout yields cb().
                syncResult.append(callback).append("(");

                SendToWorkerCallback cb = new SendToWorkerCallback() {
                        // Captured when the callback object is created, so the logged cost covers
                        // the whole native round trip.
                        final long time = System.currentTimeMillis();
                        @Override
                        public void onCallBack(JSONObject param) {
                            try {
                                long now = System.currentTimeMillis();
                                RVLogger.d(TAG, "tinyAppTimeCostLog:" + action + " onReceiveJsapiResult cost " + (now - time));
                                if (null != param) {
                                    String paramStr = param.toJSONString();
                                    // Only the log line is cut to 200 characters plus "..", and
                                    // the full string is still appended.
                                    RVLogger.d(TAG, "sync action " + action + " sendMsg " +
                                                (paramStr.length() > 200 ? paramStr.substring(0, 200) + ".." : paramStr));
                                    // The callback may run on another thread, so its append and
                                    // the closing ")" below share the builder's lock.
                                    synchronized (syncResult) {
                                        syncResult.append(paramStr);
                                    }
                                }
                            } catch (Exception e) {
                                RVLogger.e(TAG, "sync failed to get byte array", e);
                            } finally {
                                syncLock.countDown();
                            }
                        }
                    };
                handleMsgFromJs(action, dataObject, cb, applicationId, timeout / RETRY_DELAY_MS);
                try {
                    // The await result is not checked, and an interrupt is only logged. Either way
                    // the script runs with whatever has been appended so far.
                    syncLock.await((long) timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    RVLogger.e(TAG, "sync lock await error!");
                }
                String ret;
                synchronized (syncResult) {
                    syncResult.append(")");
                    ret = syncResult.toString();
                }
                mWorker.doExecuteScriptImmediate(ret);
            } else {
                RVLogger.d(TAG, "caution!!! shouldn't be here!!!!");
            }
        }
    }

    public void handleAsyncJsapiRequest(String messageStr) {
        RVLogger.d(TAG, "handleAsyncJsapiRequest " + messageStr);
        // Expects JSON with a handlerName and, for anything but postMessage, a callbackId. Empty
        // or unparsable input is dropped.
        JSONObject joMessage = JSONUtils.parseObject(messageStr);
        if (joMessage != null && !joMessage.isEmpty()) {
            String method = joMessage.getString("handlerName");
            if ("postMessage".equals(method)) {
                handlePostMessage(joMessage);
            } else {
                final String callbackId = joMessage.getString("callbackId");
                if (TextUtils.isEmpty(callbackId)) {
                    RVLogger.e(TAG, "invalid callbackId");
                } else {
                    SendToWorkerCallback sendToWorkerCallback = new SendToWorkerCallback() {
                        @Override
                        public void onCallBack(JSONObject param) {
                            // The reply has the form {responseId: callbackId, responseData:
                            // result}, sent to the worker as a JSON string so the worker can match
                            // it to its pending call.
                            JSONObject joCallback = new JSONObject();
                            joCallback.put("responseId", callbackId);
                            joCallback.put("responseData", param);
                            mWorker.sendMessageToWorker(null, null, joCallback.toJSONString());
                        }
                    };

                    // 266 equals the value the sync path passes for its 8000 ms timeout; the
                    // worker id is passed as sender.
                    handleMsgFromJs(joMessage.getString("handlerName"), joMessage, sendToWorkerCallback, mWorker.getWorkerId(), 266);
                }
            }
        }
    }

    private void handlePostMessage(final JSONObject joMessage) {
        // Until the render is ready, a listener is registered that calls this method again with
        // the same message. The message is therefore retried rather than dropped.
        if (!mWorker.isRenderReady()) {
            mWorker.registerRenderReadyListener(new BaseWorkerImpl.RenderReadyListener() {
                                                    @Override
                                                    public void onRenderReady() {
                                                        handlePostMessage(joMessage);
                }
            });
            return;
        }
        RVLogger.d(TAG, "postMessage: " + joMessage);
        JSONObject jsApiParams = JSONUtils.getJSONObject(joMessage, "data", null);
        String viewId = JSONUtils.getString(jsApiParams, VIEW_ID, null);
        // The whole original message, not just its data object, goes to the render as a call with
        // action message.
        Render render = mEngineRouter.getRenderById(viewId);
        if (render != null) {
            RenderCallContext.Builder renderCallContextBuilder = RenderCallContext.newBuilder(render).action("message").type("call").param(joMessage);
            // Passes no callback, so no reply from the render is handled here.
            render.getRenderBridge().sendToRender(renderCallContextBuilder.build(), null);
        } else {
            RVLogger.w(TAG, "postMessage but cannot find viewId: " + viewId);
        }
    }

    /**
     * Params are the message's data object, whose viewId selects the render that supplies the page
     * node and engine bridge. The native result reaches sendToWorkerCallback before any monitoring
     * runs.
     */
    protected void handleMsgFromJs(final String action, JSONObject joMessage, final SendToWorkerCallback sendToWorkerCallback,
                                   String sender, int timeout) {
        RVLogger.d(TAG, "handleMsgFromJs: " + action + ", param " + joMessage);
        JSONObject jsApiParams = JSONUtils.getJSONObject(joMessage, "data", null);
        String viewId = JSONUtils.getString(jsApiParams, VIEW_ID, null);
        // The viewId must name a known render, because its page and engine are used directly
        // below.
        final Render render = mEngineRouter.getRenderById(viewId);

        final NativeCallContext context = new NativeCallContext.Builder()
                .name(action)
                .params(jsApiParams)
                .node(render.getPage())
                .source("fromWorker")
                .render(render)
                .build();

        final long startTime = System.currentTimeMillis();

        render.getEngine().getBridge().sendToNative(context, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject jsonObject, boolean b) {
                RVLogger.d(TAG, "handleMsgFromJs: " + action + ", return " + jsonObject);
                // Delivered before the monitoring block, so an exception there, which is
                // swallowed, cannot keep the caller from its result.
                sendToWorkerCallback.onCallBack(jsonObject);
                try {
                    if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                        Page page = null;
                        if(render.getPage() instanceof Page){
                            page = (Page) render.getPage();
                        }
                        // Success needs both checks to pass. A missing error key counts as
                        // success, and an error value that cannot be read as an integer counts as
                        // failure. For example, {"error":0} succeeds and {"error":11} fails.
                        final int errorCode = JSONUtils.getInt(jsonObject, "error", 0);
                        boolean isSuccess;
                        if (jsonObject.containsKey("error")) {
                            try {
                                isSuccess = jsonObject.getInteger("error") == 0;
                            } catch (Exception e) {
                                isSuccess = false;
                            }
                        } else {
                            isSuccess = true;
                        }
                        if (errorCode != 0 || !isSuccess) {
                            // Fields are joined by ____: context id, action, params, a URI and
                            // elapsed milliseconds. The failure log uses the page URI and attaches
                            // the result, while the success log uses the render's current URI and
                            // passes null.
                            RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED", (context.getId()+"____"+action+"____"+jsApiParams+"____"+(page!=null? page.getPageURI():"")+"____TimeCost="+(System.currentTimeMillis()-startTime)), "Api", ((render!=null&&render.getAppId()!=null)? render.getAppId():""), (page!=null? page.getPageURI():""), jsonObject);
                        } else {
                            RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", (context.getId()+"____"+action+"____"+jsApiParams+"____"+render.getCurrentUri()+"____TimeCost="+(System.currentTimeMillis()-startTime)), "Api", (render!=null&&render.getAppId()!=null)? render.getAppId():"", (page!=null? page.getPageURI():""), null);
                        }
                    }
                } catch (Exception e) {
                    // monitoring errors are ignored
                }
            }
        });
    }
}
