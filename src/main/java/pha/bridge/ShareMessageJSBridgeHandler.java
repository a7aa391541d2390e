/*
 * Stores the share message supplied by page JS on the tab container. handle parses params into a
 * JSON object first and accepts only setShareAppMessage, which passes the whole object to an
 * AbstractTabContainer found from the context.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public class ShareMessageJSBridgeHandler extends AbstractJSBridgeHandler {
    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        this.handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
        JSONObject paramsObject = null;

        try {
            // On a JSONException the failure is sent and paramsObject stays null, so the null
            // check below returns without a second callback.
            paramsObject = JSON.parseObject(params);
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }

        if (paramsObject == null) {
            return;
        }
        // The method name is checked only after parsing, so bad JSON is reported in place of an
        // unknown method.
        if ("setShareAppMessage".equals(method)) {
            setShareAppMessage(context, paramsObject, callback);
        }
        else {
            callback.onFail("method: " + method + " not exists");
        }
    }

    public final void setShareAppMessage(Context context, JSONObject params, IDataCallback<String> callback) {
        ITabContainer container = getTabContainer(context);
        // A container of any other ITabContainer type is treated the same as no container.
        if (container instanceof AbstractTabContainer) {
            ((AbstractTabContainer) container).setShareMessage(params);
            // Success carries null as its payload, unlike most handlers here, which send an empty
            // string.
            callback.onSuccess(null);
        }
        else {
            callback.onFail("Can't find container.");
        }
    }
}
