package lib.common.app.web.callback;

import core.lib.biz.webview.client.IWebViewClient;

/** A web view's page events as its host hears them, with the bridge being ready and a reset of the host's state. */
public interface WebViewCallbacks extends IWebViewClient {

    void onJsReady();

    void resetState();
}
