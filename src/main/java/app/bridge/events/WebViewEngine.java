/*
 * Declares the contract of a web engine that is also a BaseView: it hands out a WebViewFactory,
 * takes an init3 call with the application and process name, attaches a bridge between a
 * WebViewHost and a WebContainer, and recycles.
 */
package app.bridge.events;

import android.app.Application;
import android.content.Context;

import account.BaseView;

import app.webcontainer.WebContainer;

import com.quanoto.modules.webview.WebViewHost;

public interface WebViewEngine extends BaseView {

    WebViewFactory getFactory();

    void init3(Application context, String processName);

    boolean isInited();

    @Deprecated
    WebViewCore createLegacyWebView(int type, Context context);
    void attachBridge(WebViewHost host, WebContainer container);
    void recycle();

    boolean isWebViewActivity(Context context);
}
