/*
 * Builds one container's web helpers once, in the constructor, and every getter hands back those
 * same instances. The JS event handler exists only if the container already has a web view at
 * construction; otherwise jsApi stays null and the message-count manager is given null. The share
 * helper gets callbacks that read the container's URL, title and web view at each call, not at
 * construction time.
 */
package core.lib.web.bridge.container.impl;

import com.quanoto.klweb.wv.js.manager.WvEventDispatcher;
import com.quanoto.modules.share.newarch.ShareWebHelper;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.manager.ShareController;
import com.quanoto.modules.webview.manager.WebMsgCountManager;
import com.quanoto.modules.webview.manager.WebPayManager;

import app.biz.BizInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import app.webcontainer.WebComponentProvider;
import bridge.JsBridgeHandler;
import bridge.StateListener;
import core.lib.web.bridge.container.IWebContainer;

/**
 * The web helpers of one container, made once; with no web view yet the page gets no JS events.
 */
public class DefaultWebComponentProvider implements WebComponentProvider {

    private final StateListener webMsgCountManager;
    private final JsBridgeHandler webPayManager;
    private final NativeCallDispatcher jsBridgeManager;
    private final WebJsHandler jsApi;
    private final ShareController shareWebHelper;

    public DefaultWebComponentProvider(final IWebContainer container) {
        webPayManager = new WebPayManager(container.getWebContainerContext(), null);
        // Checked only once: jsApi is final, so a web view attached to the container later never
        // gets an event dispatcher here.
        jsApi = container.getInnerWebView() == null ? null : new WvEventDispatcher(container.getInnerWebView());
        // Must come after the jsApi line, because it receives jsApi, which may be null.
        webMsgCountManager = new WebMsgCountManager(container.getWebContainerContext(), jsApi);
        jsBridgeManager = new JsBridgeManager();
        shareWebHelper = new ShareWebHelper(container.getWebRootView(), new BizInfo() {
            @Override
            public String getBizUrl() {
                return container.getCurrentLoadUrl();
            }

            @Override
            public String getBizTitle() {
                return container.getContainerTitle();
            }
        }, script -> {
            // The web view is looked up again for each script, so a script sent while the
            // container has none is dropped instead of throwing.
            if (container.getInnerWebView() != null) {
                container.getInnerWebView().evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public StateListener getWebMsgCountManager() {
        return webMsgCountManager;
    }

    @Override
    public ShareController getShareWebHelper() {
        return shareWebHelper;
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
    public WebJsHandler getJsApi() {
        return jsApi;
    }
}
