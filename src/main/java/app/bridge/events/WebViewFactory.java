/*
 * Declares the factory that WebViewEngine.getFactory returns, with one builder per web piece: a
 * JsBridgeHandler for a page's BizPageInfo, a ResultHandler and a StateListener as chrome and web
 * clients, a ShareController bound to a view, and a NativeCallDispatcher from createSettings.
 */
package app.bridge.events;

import android.content.Context;
import android.view.View;

import bridge.JsBridgeHandler;
import bridge.ResultHandler;
import bridge.StateListener;

import app.jsbridge.BizPageInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;

import com.quanoto.modules.webview.manager.ShareController;

public interface WebViewFactory {
    JsBridgeHandler createWebView(Context context, BizPageInfo bizPageInfo);
    ResultHandler createChromeClient(Context context);
    StateListener createWebClient(Context context, WebJsHandler bridgeWebview);
    ShareController createWebManager(View webView, BizPageInfo bizPageInfo, ShareController.ShareResultListener callback);

    NativeCallDispatcher createSettings();
}
