package lib.common.bridge.module.windvane.call;

import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;

/** Sends native events into the page of one web view (the page hears them as its own events). */
public class KLJsCall {

    private final IWVWebView mWebView;

    public KLJsCall(IWVWebView webView) {
        mWebView = webView;
    }

    /** Fires event into the page with data as its JSON detail ("{}" without data). */
    public void call(String event, JSONObject data) {
        if (mWebView == null || event == null) {
            return;
        }
        mWebView.fireEvent(event, data == null ? "{}" : data.toJSONString());
    }
}
