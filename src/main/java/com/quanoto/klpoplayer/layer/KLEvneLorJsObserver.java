/*
 * Handles JavaScript bridge calls for a pop-layer web view, dispatching on the action field of
 * each event. onEvent looks up the web view through a weak reference and wraps the context,
 * message id and callback in ResponseHelper. It then runs the matching action: close, navigate,
 * toggle hardware acceleration, count a read, finish the pop, set a pass-through alpha or display.
 * Most actions answer through the callback with a JSON object of result, msg and code. Close sends
 * no answer, and a throwable raised in an action is logged and answered as an error.
 */
package com.quanoto.klpoplayer.layer;

import android.content.Context;
import android.taobao.windvane.webview.d;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.lang.ref.WeakReference;

/**
 * js观察者
 */
public class KLEvneLorJsObserver implements JsObserver {

    private static final String TAG = "KLEvneLorJsObserver";

    // 观察的 jsMethod
    private static final String METHOD_K_POP_LAYER = "KLEvneLor";

    /**
     * Held weakly so the observer does not keep the web view reachable; once it is collected,
     * onEvent ignores events.
     */
    private final WeakReference<KLEvneLorWebView> mEvneLorWebView;

    public KLEvneLorJsObserver(KLEvneLorWebView klEvneLorWebView) {
        mEvneLorWebView = new WeakReference<KLEvneLorWebView>(klEvneLorWebView);
    }

    /**
     * Builds the JSON reply for one event and sends it through the bridge callback with that
     * event's context and message id.
     */
    private static final class ResponseHelper {
        /**
         * Stays empty when no web view is given; it is used only as a tag in track logs.
         */
        String uuid = "";

        private Context context;
        KLEvneLorWebView webView;
        private int msgId;
        private ContextJsonCallback callback;

        public ResponseHelper(Context ct, KLEvneLorWebView evneLorWebView, int msgId, ContextJsonCallback callback) {
            this.context = ct;
            this.webView = evneLorWebView;
            this.msgId = msgId;
            this.callback = callback;

            if (webView != null) {
                uuid = webView.getUUID();
            }
        }

        /**
         * code is the string "1" here and "-1" on error, while result carries the boolean.
         */
        final void sendSuccess() {
            JSONObject json = new JSONObject();
            json.put("result", true);
            json.put("msg", "success");
            json.put("code", "1");

            // 完成回调
            callback.onCallback(context, msgId, json);
        }

        final void sendError(String errorMsg) {
            JSONObject json = new JSONObject();
            json.put("result", false);
            // errorMsg may be null, for instance when onEvent's catch passes a throwable that has
            // no message.
            json.put("msg", errorMsg);
            json.put("code", "-1");

            // 完成回调
            callback.onCallback(context, msgId, json);
        }
    }

    @Override
    public void onEvent(Context ct, int msgId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        KLEvneLorWebView evneLorWebView = mEvneLorWebView.get();
        // A missing web view means no reply at all, not an error reply.
        if (evneLorWebView == null || evneLorWebView.getWebView() == null) {
            return ;
        }

        // fastjson returns null for missing keys, so a null action falls through to the
        // unknown-action error. A null params makes the actions that read it throw; close catches
        // this itself, and the others fall into the outer catch.
        final String action = data.getString("action");
        final JSONObject params = data.getJSONObject("params");

        ResponseHelper section = new ResponseHelper(ct, evneLorWebView, msgId, callback);
        try {
            if ("close".equals(action)) {
                // The defaults survive if params cannot be read. After parsing, a blank reason
                // goes back to the default and blank error fields become null.
                String reason = "commonJsClose";
                String errorMsg = null;
                String errorInfo = null;
                try {
                    // 解析关闭参数
                    reason = params.getString("reason");

                    errorMsg = params.getString("errorMessage");
                    errorInfo = params.getString("errorInfo");

                    if (TextUtils.isEmpty(reason)) {
                        reason = "commonJsClose";
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = null;
                    }
                    if (TextUtils.isEmpty(errorInfo)) {
                        errorInfo = null;
                    }
                } catch (Throwable throwable) {
                    PopLayerLog.dealException(TAG + ".close.parseParam.error.", throwable);
                }

                // Closes with the JS-close reason code and sends no reply through the callback.
                evneLorWebView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, reason, errorMsg, errorInfo);
                PopLayerLog.Logi(TAG + ".jsClose.success");
            } else if ("navToUrl".equals(action)) {
                String url = params.getString("url");

                // 跳转到页面
                evneLorWebView.navToUrl(url);

                // 处理成功了，回复消息
                section.sendSuccess();

                // 打印日志
                PopLayerLog.Logi(TAG + ".jsNavToUrl" + "?params=%s", params);

            } else if ("setHardwareAccelerationEnable".equals(action)) {
                boolean enable = params.getBooleanValue("enable");

                // Acceleration is turned on only when it is requested and d.hN() returns false.
                boolean latestWebView = !d.hN();

                // 设置硬件加速
                evneLorWebView.setHardwareAccleration(enable && latestWebView);

                // 处理成功了，回复消息
                section.sendSuccess();

                // 打印日志
                PopLayerLog.LogiTrack("webJSBridge", section.uuid,
                        TAG + ".jsSetHardwareAccelerationEnable" + "?enable=%s", enable);

            } else if ("increaseReadTimes".equals(action)) {
                HuDongPopRequest popRequest = evneLorWebView.getPopRequest();
                // A missing pop request is answered as an error, and the return leaves before any
                // success reply.
                if (null == popRequest) {
                    section.sendError("request is null");
                    return ;
                }

                // 增加投放次数
                popRequest.increaseTimes();

                // 处理成功了，回复消息
                section.sendSuccess();

                // 打印日志
                PopLayerLog.LogiTrack("webJSBridge", section.uuid, TAG + ".jsIncreaseReadTimes.success");
            } else if ("finishPop".equals(action)) {
                HuDongPopRequest popRequest = evneLorWebView.getPopRequest();
                if (null == popRequest) {
                    section.sendError("request is null");
                    return ;
                }

                popRequest.finishPop();

                // 处理成功了，回复消息
                section.sendSuccess();

                // 打印日志
                PopLayerLog.LogiTrack("webJSBridge", section.uuid, TAG + ".jsFinishPop.success");
            } else if ("setModalThreshold".equals(action)) {
                // Scales the threshold by 255 and truncates, so 0.5 gives 127.5 and then 127.
                double modalThreshold = params.getDouble("modalThreshold");
                evneLorWebView.setPenetrateAlpha((int) (modalThreshold * 255));

                // 处理成功了，回复消息
                section.sendSuccess();

                // 打印日志
                PopLayerLog.Logi("webJSBridge", section.uuid, TAG + ".jsFinishPop.success");

            } else if ("display".equals(action)) {
                // 视图展示
                evneLorWebView.displayMe();

                // 处理成功了，回复消息
                section.sendSuccess();

                // 打印日志
                PopLayerLog.Logi(TAG + ".jsDisplay" + ".success");

            } else {
                // 当前调用，是未知的命令
                section.sendError("unknown action!");
            }

        } catch (Throwable throwable) {
            // A throwable from an action, including a null-pointer error from absent params, is
            // logged and answered with its message as the error text.
            PopLayerLog.dealException(throwable.toString(), throwable);
            // 处理失败
            section.sendError(throwable.getMessage());
        }
    }

    @Override
    public String getJsMethod() {
        // Constant for every instance, so all observers of this class report the same method name.
        return METHOD_K_POP_LAYER;
    }
}
