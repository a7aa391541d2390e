/*
 * Receives performance timestamps from page JS and forwards them to the tab container and to the
 * adapter's load callback. executeHandler unwraps the container web view into the WindVane view
 * and hands off to handle, which routes only "report" to report. report needs a tab container, a
 * KLPHAWVUCWebView whose page type is "main", and a JSON object of timestamps, and it answers
 * through the callback with success or a failure message.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.pha.KLPHAWVUCWebView;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;

public class PerformanceReportJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        // The cast assumes the wrapped view is an IWVWebView; when webView is null the call is
        // dropped without touching the callback.
        if (webView != null) {
            this.handle(context, (IWVWebView) webView.getWebView(), method, params, callback);
        }
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
        switch (method) {
            case "report":
                report(context,webView,params,callback);
                break;
            default:
                defaultHandle(method,callback);
        }
    }

    public final void report(Context context,IWVWebView webView,String params,IDataCallback<String> callback) {
        IPHAContainer container = getTabContainer(context);
        if (container != null) {
            try {
                // Only the main page of the container may report; other page types and other web
                // view classes get distinct failure messages.
                if(webView instanceof KLPHAWVUCWebView) {
                    if("main".equals(((KLPHAWVUCWebView) webView).getPageType())) {
                        JSONObject paramsObject = JSON.parseObject(params);
                        // A null parse result is reported as empty params, while malformed JSON
                        // throws JSONException and is caught below.
                        if (paramsObject == null) {
                            callback.onFail("JSON parse error. params is empty");
                            return;
                        }

                        // getLongValue gives 0 for a missing key, so absent timestamps reach the
                        // container as 0 rather than failing the call.
                        long navigationStartTimeStamp = paramsObject.getLongValue("navigationStartTimestamp");
                        long fspTimeStamp = paramsObject.getLongValue("fspTimestamp");

                        // The value returned by the container is what gets echoed back to JS as
                        // startTimestamp.
                        long startTimeStamp = container.performanceReport(navigationStartTimeStamp,fspTimeStamp);

                        JSONObject report = new JSONObject();
                        PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
                        if (phaAdapter != null) {
                            ILoadCallbackHandler loadCallbackHandler = phaAdapter.getLoadCallbackHandler();
                            if (loadCallbackHandler != null) {
                                // Code 2 is sent with the first-screen timestamp; the adapter and
                                // its handler are both optional, and a missing one only skips this
                                // notification.
                                loadCallbackHandler.onLoadCallback(2,fspTimeStamp);
                            }
                        }


                        report.put("startTimestamp",startTimeStamp);

                        // The success payload is a JSON object string such as
                        // {"startTimestamp":123}.
                        callback.onSuccess(report.toString());
                    } else {
                        callback.onFail("webview type error!");
                    }
                } else {
                    callback.onFail("webview error!");
                }

            } catch (JSONException e) {
                callback.onFail("JSON parse error. " + e.toString());
            }
        } else {
            callback.onFail("can not find tab container!");
        }
    }
}
