/*
 * Answers the "getPageProperties" bridge call by asking the live page in the tab container for its
 * properties, using the fragment search it inherits from TabLiveFinder. Any other function name is
 * rejected through the callback.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;

public class PageLivePropertiesHandler extends TabLiveFinder implements IJSBridgeHandler, IBridgeAPIHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String funcName, String params, IDataCallback<String> callback) {
        switch (funcName) {
            case "getPageProperties":
                // Passing true makes the search look for an ILiveHandler fragment and not a
                // short-video one.
                getLivePageProperties(context, callback, true);
                break;
            default:
                rejectUnknownMethod(funcName, callback);
                break;
        }
    }


    @Override
    public void executeHandler(Context context, IWebView webView, String funcName, String params, IDataCallback<String> callback) {
        // Calls from the newer API path are sent through handle with a null web view, because this
        // handler makes no use of it.
        handle(context, null, funcName, params, callback);
    }
}
