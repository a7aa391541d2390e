/*
 * Adapts one arbitrary host object to the full set of web-host interfaces, so bridge handlers can
 * query a page whatever kind of object hosts it. The constructor sorts the object into up to four
 * typed fields. Each getter asks the most specific matching field first and, where one exists,
 * falls back to the WebContainer and its component provider. It returns null or does nothing when
 * no field can answer. Subclasses supply the ContextJsonCallback method, as JsBridgePlugin does to
 * receive a bridge result.
 */
package com.quanoto.klweb.wv.js.manager;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import app.jsbridge.BizPageInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import app.webcontainer.WebComponentProvider;
import app.webcontainer.WebContainer;
import app.webcontainer.WebStateListener;
import app.webcontainer.WebViewClientCallback;
import app.webview2.WebViewListener;
import bridge.JsBridgeHandler;
import bridge.StateListener;
import com.quanoto.modules.webview.WebViewComponents;
import com.quanoto.modules.webview.WebViewHost;
import com.quanoto.modules.webview.manager.ShareController;
import net.melsatia.ContextJsonCallback;

/**
 * Forwards container queries to whichever host interfaces the wrapped object implements,
 * falling back to the {@link WebContainer} where possible.
 */
public abstract class WebContainerDelegate implements WebViewComponents, BizPageInfo, ContextJsonCallback, WebViewHost, WebContainer {
    /**
     * Set when the wrapped object implements WebViewComponents. It is the preferred source for the
     * share, JS API, bridge, message-count and pay managers.
     */
    public WebViewComponents webHost;

    /**
     * Set for a BizPageInfo host; it is preferred for the business title and URL.
     */
    public BizPageInfo bizProvider;

    /**
     * Set for a WebViewHost; it is preferred for the web view client, the root view and the back
     * step.
     */
    public WebViewHost webViewHost;


    /**
     * Set for a WebContainer. It is the fallback for most getters and the only target for
     * navigation, going back and closing.
     */
    public WebContainer containerHost;


    /**
     * The checks are independent, so one object can fill several fields. For example, a host that
     * implements both WebViewComponents and WebContainer fills webHost and containerHost. A null
     * or unrelated object leaves all four fields null.
     */
    public WebContainerDelegate(Object delegate) {
        if (delegate instanceof WebViewComponents) {
            this.webHost = (WebViewComponents) delegate;
        }
        if (delegate instanceof BizPageInfo) {
            this.bizProvider = (BizPageInfo) delegate;
        }
        if (delegate instanceof WebViewHost) {
            this.webViewHost = (WebViewHost) delegate;
        }
        if (delegate instanceof WebContainer) {
            this.containerHost = (WebContainer) delegate;
        }
    }

    @Override
    public Context getWebContainerContext() {
        if (containerHost != null) {
            return containerHost.getWebContainerContext();
        }

        return null;
    }

    @Override
    public WebViewListener getIWebViewClient() {
        if (this.webViewHost != null) {
            return this.webViewHost.getIWebViewClient();
        }

        // The container counts as the client only when it implements WebViewListener itself.
        if (this.containerHost != null && this.containerHost instanceof WebViewListener) {
            return (WebViewListener) this.containerHost;

        }
        return null;
    }

    @Override
    public IWVWebView getInnerWebView() {
        if (this.containerHost != null) {
            return this.containerHost.getInnerWebView();
        }
        return null;
    }

    @Override
    public View getWebRootView() {
        if (this.webViewHost != null) {
            return this.webViewHost.getWebRootView();
        }

        // Falls back to the inner web view's own View when no WebViewHost is present.
        if (this.containerHost != null && this.containerHost.getInnerWebView() != null) {
            return this.containerHost.getInnerWebView().getView();
        }
        return null;
    }

    @Override
    public ShareController getShareWebHelper() {
        // Once webHost is set, its answer is returned even if it is null. The container's provider
        // is consulted only when webHost is absent, and the same holds for the other manager
        // getters below.
        if (this.webHost != null) {
            return this.webHost.getShareWebHelper();
        }
        // The provider is null-checked because a container may return no component provider.
        if (this.containerHost != null && this.containerHost.getWebComponentProvider() != null) {
            return this.containerHost.getWebComponentProvider().getShareWebHelper();
        }
        return null;
    }

    @Override
    public WebJsHandler getJsApi() {
        if (this.webHost != null) {
            return this.webHost.getJsApi();
        }

        if (this.containerHost != null && this.containerHost.getWebComponentProvider() != null) {
            return this.containerHost.getWebComponentProvider().getJsApi();
        }
        return null;
    }

    @Override
    public NativeCallDispatcher getJsBridgeManager() {
        if (this.webHost != null) {
            return this.webHost.getJsBridgeManager();
        }

        if (this.containerHost != null && this.containerHost.getWebComponentProvider() != null) {
            return this.containerHost.getWebComponentProvider().getJsBridgeManager();
        }
        return null;
    }

    @Override
    public StateListener getWebMsgCountManager() {
        if (this.webHost != null) {
            return this.webHost.getWebMsgCountManager();
        }
        if (this.containerHost != null && this.containerHost.getWebComponentProvider() != null) {
            return this.containerHost.getWebComponentProvider().getWebMsgCountManager();
        }

        return null;
    }

    @Override
    public JsBridgeHandler getWebPayManager() {
        if (this.webHost != null) {
            return this.webHost.getWebPayManager();
        }

        if (this.containerHost != null && this.containerHost.getWebComponentProvider() != null) {
            return this.containerHost.getWebComponentProvider().getWebPayManager();
        }
        return null;
    }

    @Override
    public void openNewPageWithUrl(String url) {
        if(this.containerHost != null){
            this.containerHost.openNewPageWithUrl(url);
        }
    }

    @Override
    public void closeWebContainer() {
        if (this.containerHost != null) {
            this.containerHost.closeWebContainer();
        }
    }

    @Override
    public void setBackStep(int backStep) {
        // With a WebViewHost, the step count goes to it. Otherwise it is reported as a state
        // change through the container's state listener, if both the container and the listener
        // exist.
        if (this.webViewHost != null) {
            this.webViewHost.setBackStep(backStep);
        }else{
            if(this.containerHost != null && this.containerHost.getWebBridgeFunctionDelegate() != null){
                this.containerHost.getWebBridgeFunctionDelegate().onWebStateChanged(backStep);
            }
        }
    }

    @Override
    public void invokeGoBackStep() {
        if(this.containerHost != null){
            this.containerHost.invokeGoBackStep();
        }
    }


    @Override
    public String getCurrentLoadUrl() {
        if (this.containerHost != null) {
            return this.containerHost.getCurrentLoadUrl();
        }
        return null;
    }

    @Override
    public String getBizTitle() {
        if (this.bizProvider != null) {
            return this.bizProvider.getBizTitle();
        }
        // Without BizPageInfo, the container's title stands in for the business title.
        if (containerHost != null) {
            return containerHost.getContainerTitle();
        }
        return null;
    }

    @Override
    public String getBizUrl() {
        if (this.bizProvider != null) {
            return this.bizProvider.getBizUrl();
        }
        // Likewise, the business URL falls back to the URL the container is loading.
        if (containerHost != null) {
            return containerHost.getCurrentLoadUrl();
        }
        return null;
    }

    @Override
    public WebStateListener getWebBridgeFunctionDelegate() {
        if(containerHost!=null){
            return containerHost.getWebBridgeFunctionDelegate();
        }
        return null;
    }


    @Override
    public WebViewClientCallback getWebViewLoadingLifeCycleDelegate() {
        if(containerHost!=null){
            return containerHost.getWebViewLoadingLifeCycleDelegate();
        }
        return null;
    }

    @Override
    public WebComponentProvider getWebComponentProvider() {
        if(containerHost!=null){
            return containerHost.getWebComponentProvider();
        }
        return null;
    }


    @Override
    public String getContainerTitle() {
        if(containerHost!=null){
            return containerHost.getContainerTitle();
        }
        return null;
    }
}
