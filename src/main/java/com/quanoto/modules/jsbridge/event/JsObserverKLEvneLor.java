/*
 * Routes the page's KLEvneLor commands to an EvneLorJsBridge bound to one KLEvneLorWebView. The
 * view is held through a WeakReference, so this handler does not keep it alive. Each onEvent reads
 * action and params, builds a new bridge from the context, view, messageId and callback, and calls
 * the bridge method matching action. Unknown actions and any Throwable from a bridge method are
 * reported through fail, so the page gets an error rather than silence.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.klpoplayer.layer.KLEvneLorWebView;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.evnelor.jsbridge.EvneLorJsBridge;

import java.lang.ref.WeakReference;

import net.melsatia.ContextJsonCallback;

public class JsObserverKLEvneLor implements JsObserver {
    private final WeakReference<KLEvneLorWebView> mEvneLorWebView;

    public JsObserverKLEvneLor(KLEvneLorWebView klEvneLorWebView) {
        mEvneLorWebView = new WeakReference<>(klEvneLorWebView);
    }

    @Override
    public void onEvent(final Context context, final int messageId, JSONObject object, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        KLEvneLorWebView klEvneLorWebView = mEvneLorWebView.get();
        // If the view has been collected or has no WebView, the command is dropped with no reply
        // at all.
        if (klEvneLorWebView == null) {
            return;
        }
        if (klEvneLorWebView.getWebView() == null) {
            return;
        }

        // These reads sit outside the try, so an exception here goes to the caller rather than to
        // fail; a missing action matches no branch and ends in the unknown action reply.
        final String action = object.getString("action");
        final JSONObject actionParams = object.getJSONObject("params");
        EvneLorJsBridge evneLorJsBridge = new EvneLorJsBridge(context, klEvneLorWebView, messageId, callback);
        try {
            if ("close".equals(action)) {
                // 页面关闭
                evneLorJsBridge.close(actionParams);
            }
            else if ("navToUrl".equals(action)) {
                // 页面相关操作 页面跳转
                evneLorJsBridge.navToUrl(actionParams);
            }
            else if ("setHardwareAccelerationEnable".equals(action)) {
                evneLorJsBridge.setHardwareAccelerationEnable(actionParams);
            }
            else if ("increaseReadTimes".equals(action)) {
                // 对应弹框用户已读次数 +1
                evneLorJsBridge.increaseReadTimes(actionParams);
            }
            else if ("finishPop".equals(action)) {
                // 关闭弹框
                evneLorJsBridge.finishPop(actionParams);
            }
            else if ("setModalThreshold".equals(action)) {
                // 设置弹框阈值
                evneLorJsBridge.setModalThreshold(actionParams);
            }
            else if ("display".equals(action)) {
                // 触发弹框的展示
                evneLorJsBridge.display(actionParams);
            }
            else if ("getNativeShareData".equals(action)) {
                // 获得原生分享信息
                evneLorJsBridge.getNativeShareData2(actionParams);
            }
            else {
                evneLorJsBridge.fail("unknown action!");
            }
        } catch (Throwable throwable) {
            // Catching Throwable also catches Errors; the problem is logged first, then its
            // message, which may be null, goes to the page.
            PopLayerLog.dealException(throwable.toString(), throwable);
            evneLorJsBridge.fail(throwable.getMessage());
        }

    }

    @Override
    public String getJsMethod() {
        return "KLEvneLor";
    }
}
