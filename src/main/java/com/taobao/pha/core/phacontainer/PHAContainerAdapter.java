/*
 * Bundles the pluggable pieces a PHA container draws on, namely the JS API handler, JS bridge
 * handler, title bar, user tracking and webview factory. Because the constructor is private, the
 * object can be obtained only through the nested Builder. Getters expose each piece, and any piece
 * whose setter was never called stays null.
 */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.IPHAJSBridgeHandler;

public class PHAContainerAdapter {

    private IJSApi mApi;
    private IPHAJSBridgeHandler mJSBridgeHandler;
    private ITitleBar mTitleBar;

    private IUserTrack mUserTrack;

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    private IWebViewFactory mWebViewFactory;

    private PHAContainerAdapter() {

    }

    public IJSApi getApi() {
        return mApi;
    }

    public IPHAJSBridgeHandler getJSBridgeHandler() {
        return mJSBridgeHandler;
    }

    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    public static class Builder {

        private PHAContainerAdapter mAdapter;

        /**
         * The builder creates one adapter up front and mutates it in place, and build returns that
         * same instance. A setter called after build therefore still changes the adapter already
         * handed out, and repeated build calls return the same object.
         */
        public Builder() {
            mAdapter = new PHAContainerAdapter();
        }

        public Builder setApi(IJSApi api) {
            this.mAdapter.mApi = api;
            return this;
        }

        public Builder setJSBridgeHandler(IPHAJSBridgeHandler jsBridgeHandler) {
            this.mAdapter.mJSBridgeHandler = jsBridgeHandler;
            return this;
        }

        public Builder setTitleBar(ITitleBar titleBar) {
            this.mAdapter.mTitleBar = titleBar;
            return this;
        }

        public Builder setUserTrackHandler(IUserTrack userTrack) {
            this.mAdapter.mUserTrack = userTrack;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory webViewFactory) {
            this.mAdapter.mWebViewFactory = webViewFactory;
            return this;
        }

        public PHAContainerAdapter build() {
            return this.mAdapter;
        }
    }
}
