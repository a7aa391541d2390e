package app.webview.host;

import com.quanoto.klweb.wv.js.manager.WvEventDispatcher;
import com.quanoto.modules.share.newarch.ShareWebHelper;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.manager.ShareController;
import com.quanoto.modules.webview.manager.WebMsgCountManager;
import com.quanoto.modules.webview.manager.WebPayManager;

import app.biz.BizInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import app.webcontainer.WebContainer;
import bridge.JsBridgeHandler;
import bridge.StateListener;

/**
 * Builds the web helpers once per container, and every getter returns those same instances.
 */
public class WebComponentProviderImpl implements app.webcontainer.WebComponentProvider {

    public StateListener webMsgCountManager;
    public JsBridgeHandler webPayManager;
    public NativeCallDispatcher jsBridgeManager;
    public WebJsHandler jsApi;
    public ShareController shareWebHelper;

    public WebComponentProviderImpl(WebContainer container) {
        webPayManager = new WebPayManager(container.getWebContainerContext(), null);
        // jsApi must exist before the message-count manager, which receives it.
        jsApi = new WvEventDispatcher(container.getInnerWebView());
        webMsgCountManager = new WebMsgCountManager(container.getWebContainerContext(), jsApi);
        jsBridgeManager = new JsBridgeManager();
        // The container's inner web view must be non-null here. The URL and title are read from
        // the container on every call, so they follow the current page.
        shareWebHelper = new ShareWebHelper(container.getInnerWebView().getView(), new BizInfo() {
            @Override
            public String getBizUrl() {
                return container.getCurrentLoadUrl();
            }

            @Override
            public String getBizTitle() {
                return container.getContainerTitle();
            }
        }, script -> runJavascript(container, script));
    }

    @Override
    public WebJsHandler getJsApi() {
        return jsApi;
    }

    @Override
    public StateListener getWebMsgCountManager() {
        return webMsgCountManager;
    }

    @Override
    public JsBridgeHandler getWebPayManager() {
        return webPayManager;
    }

    @Override
    public NativeCallDispatcher getJsBridgeManager() {
        return jsBridgeManager;
    }

    @Override
    public ShareController getShareWebHelper() {
        return shareWebHelper;
    }

    /**
     * Does nothing when the container has no inner web view. The script's result is discarded.
     */
    public static void runJavascript(WebContainer container, String script) {
        if (container.getInnerWebView() == null) {
            return;
        }
        container.getInnerWebView().evaluateJavascript(script, null);
    }

}
