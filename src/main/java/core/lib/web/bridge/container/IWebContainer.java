/*
 * Contract of a page that hosts a web view: it exposes the inner web view, its title, current URL,
 * root view and context, and the helpers built for it. DefaultWebComponentProvider reads its
 * context, root view, web view, URL and title. KlwvWebViewClientFilter compares event sources with
 * getInnerWebView and forwards matches to getIWebViewClient.
 */
package core.lib.web.bridge.container;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.quanoto.modules.share.newarch.ShareWebHelper;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.manager.WebMsgCountManager;
import com.quanoto.modules.webview.manager.WebPayManager;

import app.jsbridge.WebJsHandler;
import core.lib.biz.webview.client.IWebViewClient;

/**
 * A page that holds a web view: its page, its web helpers, and its back steps.
 */
public interface IWebContainer {

    String getContainerTitle();

    String getCurrentLoadUrl();

    IWebViewClient getIWebViewClient();

    Context getWebContainerContext();

    WebJsHandler getJsApi();

    JsBridgeManager getJsBridgeManager();

    ShareWebHelper getShareWebHelper();

    WebMsgCountManager getWebMsgCountManager();

    WebPayManager getWebPayManager();

    View getWebRootView();

    /**
     * Callers in this document treat a null result as "no web view yet" and check for it before
     * use.
     */
    IWVWebView getInnerWebView();

    void openNewPageWithUrl(String url);

    void invokeGoBackStep();

    void setBackStep(int step);

    void resetState();

    void closeWeb(boolean closeFlag);
}
