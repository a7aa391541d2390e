/*
 * Holds per-page state for a PHA container: the owning container, the page URL, and the statistics
 * and navigation-bar settings. For web view apps it also holds the plugin entry manager and web
 * view, which are set later through setters. The navigation-bar hidden flag is read from the URL
 * once, at construction. destroy releases the container and web view references and tears down the
 * entry manager, after which getContext returns null.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.phacontainer.IPHAContainer;

public class AppContext {

    /**
     * PHAContainer
     */
    private IPHAContainer mActivity;

    /**
     * url
     */
    private String mPageUrl;

    /**
     * Set from the constructor argument and only read back; nothing here changes it.
     */
    private boolean mDisableNativeStatistic;
    private String mContainerType;
    private int mNavigationBarHeight;
    private boolean isNavigationBarHidden;

    /**
     * entryManager for webviewapp
     */
    private WVPluginEntryManager mEntryManager = null;
    /**
     * webview for webviewapp
     */
    private IWVWebView mIWVWebView;

    public AppContext(IPHAContainer activity,
                      String pageUrl,
                      boolean disableNativeStatistic,
                      String containerType,
                      int navigationBarHeight) {
        this.mActivity = activity;
        this.mPageUrl = pageUrl;
        this.mDisableNativeStatistic = disableNativeStatistic;
        this.mContainerType = containerType;
        this.mNavigationBarHeight = navigationBarHeight;

        Uri uri = Uri.parse(pageUrl);
        // Only the exact query value YES for disableNav hides the bar; for example,
        // ?disableNav=yes or ?disableNav=true leaves it shown.
        isNavigationBarHidden = uri != null && "YES".equals(uri.getQueryParameter("disableNav"));
    }

    /**
     * Delegates to the container, so this returns null before a container is set or after destroy.
     */
    public Context getContext() {
        if (null != getActivity()) {
            return getActivity().getContext();
        }
        return null;
    }

    public IPHAContainer getActivity() {
        return mActivity;
    }

    /**
     * 获取容器类型
     */
    public String getContainerType() {
        return this.mContainerType;
    }

    /**
     * 获取entryManager
     */
    public WVPluginEntryManager getEntryManager() {
        return this.mEntryManager;
    }

    /**
     * 获取webview
     */
    public IWVWebView getIWVWebView() {
        return this.mIWVWebView;
    }

    /**
     * NavigationBarHeight
     */
    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }

    /**
     * page url
     */
    public String getPageUrl() {
        return this.mPageUrl;
    }

    /**
     * 是否禁用本地端统计
     */
    public boolean isDisableNativeStatistic() {
        return this.mDisableNativeStatistic;
    }

    public boolean isNavigationBarHidden() {
        return isNavigationBarHidden;
    }

    /**
     * 设置activity，忽略null
     */
    public void setActivity(IPHAContainer activity) {
        // A null argument is ignored, so the container reference can only be cleared through
        // destroy.
        if (null != activity) {
            this.mActivity = activity;
        }
    }

    /**
     * 设置entryManager
     */
    public void setEntryManager(WVPluginEntryManager mPHAContainerEntryManager) {
        this.mEntryManager = mPHAContainerEntryManager;
    }

    /**
     * 设置webview
     */
    public void setIWVWebView(IWVWebView wv) {
        this.mIWVWebView = wv;
    }

    public void destroy() {
        this.mActivity = null;
        if (null != mIWVWebView) {
            this.mIWVWebView = null;
        }
        // The entry manager is told onDestroy before its reference is dropped, while the web view
        // is only dereferenced, not destroyed here.
        if (null != mEntryManager) {
            mEntryManager.onDestroy();
            mEntryManager = null;
        }
    }

}
