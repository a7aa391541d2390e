// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the tab bar of a tab container, drawn by its own web view.
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.phacontainer.IWebView;

public class TabView {

    private final IWebView mTabWebView;

    public TabView(IWebView tabWebView) {
        mTabWebView = tabWebView;
    }

    /** The web view that draws the tab bar. */
    public IWebView getTabWebView() {
        return mTabWebView;
    }
}
