/*
 * Embeds a WVUCWebView page in a host Activity and gives it a Triver title bar. The calls must
 * come in order: construct with the activity, then pass the content view to getContentViewWrapper
 * and install the RelativeLayout it returns, then call onCreate with the launch intent and web
 * view. onCreate builds a TTCAppWrapper and TTCPageWrapper from the intent's bundles and places
 * the title bar above or over the content. setTitle, onResume and onPause then forward to that
 * title bar. A null input is logged and reported as TTC_INIT_ERROR rather than thrown, and that
 * step stops there.
 */
package com.alibaba.triver.ttc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.ttc.app.TTCAppWrapper;
import com.alibaba.triver.ttc.app.TTCPageWrapper;
import com.alibaba.triver.utils.CommonUtils;

public class TTContainerAdapter {

    private static final String TAG = "Triver:TTC";
    private Activity mActivity;
    private RelativeLayout mRootView;
    private ITitleBar mTitleBar;
    private WVUCWebView mWebView;
    private TTCAppWrapper mApp;
    private TTCPageWrapper mPage;
    private View mContentView;
    private View mTitleView;

    /**
     * A null activity is only logged and reported; the adapter is still built. The exception is
     * thrown and caught at once, so RVLogger.e gets a stack trace and nothing leaves the
     * constructor.
     */
    public TTContainerAdapter(Activity activity){
        mActivity = activity;
        if (mActivity == null) {
            try {
                throw new IllegalStateException("TTContainerAdapter init activity null!!!");
            } catch (Exception e) {
                RVLogger.e(TAG, "TTContainerAdapter error", e);
                RVProxy.get(RVMonitor.class).errorLog("TTC_INIT_ERROR", "TTContainerAdapter init activity null!!!", "TTC", null, null, null);
            }
        }
    }

    /**
     * Wraps the content view in a new full-size RelativeLayout, kept as mRootView, where init
     * later adds the title bar. A null view returns null and leaves mContentView unset, so a later
     * onCreate stops early.
     */
    public ViewGroup getContentViewWrapper(View view) {
        if (view == null) {
            try {
                throw new IllegalStateException("TTContainerAdapter onCreate contentView null!!!");
            } catch (Exception e) {
                RVLogger.e(TAG, "getContentViewWrapper error", e);
                RVProxy.get(RVMonitor.class).errorLog("TTC_INIT_ERROR", "TTContainerAdapter onCreate contentView null!!!", "TTC", null, null, null);
            }
            return null;
        }
        mContentView = view;
        mRootView = new RelativeLayout(mActivity);
        mRootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mContentView);
        return mRootView;
    }

    /**
     * Needs a non-null web view and an earlier successful getContentViewWrapper call; otherwise it
     * logs, reports and returns without changing any state.
     */
    public void onCreate(Intent intent, WVUCWebView webView) {
        if (webView == null) {
            try {
                throw new IllegalStateException("TTContainerAdapter onCreate webView null!!!");
            } catch (Exception e) {
                RVLogger.e(TAG, "onCreate error", e);
                RVProxy.get(RVMonitor.class).errorLog("TTC_INIT_ERROR", "TTContainerAdapter onCreate webView null!!!", "TTC", null, null, null);
            }
            return;
        }
        if (mContentView == null) {
            try {
                throw new IllegalStateException("TTContainerAdapter onCreate need after call getContentViewWrapper!!!");
            } catch (Exception e) {
                RVLogger.e(TAG, "onCreate error", e);
                RVProxy.get(RVMonitor.class).errorLog("TTC_INIT_ERROR", "TTContainerAdapter onCreate need after call getContentViewWrapper!!!", "TTC", null, null, null);
            }
            return;
        }
        mWebView = webView;
        init(intent);
    }

    /**
     * Both the "startParams" and "extraParams" bundles must be present, because TTCAppWrapper
     * reads extraParams directly. The page URL is the intent's data string.
     */
    private void init(Intent intent) {
        if (intent == null) {
            try {
                throw new IllegalStateException("TTC init error, intent null!!!");
            } catch (Exception e) {
                RVLogger.e(TAG, "init error", e);
                RVProxy.get(RVMonitor.class).errorLog("TTC_INIT_ERROR", "TTC init error, intent null!!!", "TTC", null, null, null);
            }
            return;
        }
        Bundle startParams = intent.getBundleExtra("startParams");
        Bundle extraParams = intent.getBundleExtra("extraParams");
        if (startParams == null || extraParams == null) {
            try {
                throw new IllegalStateException("TTC init error, startParams or extraParams null!!!");
            } catch (Exception e) {
                RVLogger.e(TAG, "init error", e);
                RVProxy.get(RVMonitor.class).errorLog("TTC_INIT_ERROR", "init startParams or extraParams null!!!", "TTC", null, null, null);
            }
            return;
        }
        String url = intent.getDataString();
        mApp = new TTCAppWrapper(mActivity, startParams, extraParams);
        // getTitleBar creates the bar, but attachPage returns the instance to use from then on,
        // which is why mTitleBar is assigned again below.
        mTitleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(mActivity, mApp);
        Bundle windowModel = extraParams.getBundle("window");
        // The optional "window" bundle becomes the page's WindowInfoModel; without it the page
        // gets null.
        WindowInfoModel windowInfoModel = windowModel != null ? CommonUtils.convertWindowModel(windowModel) : null;
        TTCPageWrapper page = new TTCPageWrapper(mApp, url, mWebView, windowInfoModel);
        // The app reaches the web view only through this page, so openPage, pop, backPressed and
        // sharing depend on this call.
        mApp.attachPage(page);
        mTitleBar = RVProxy.get(IPageLoadProxy.class).attachPage(mTitleBar, page);

        adjustTitleAndMenu(mTitleBar);

        mTitleView = mTitleBar.getContentView();
        // With no title content view, nothing is added, the content keeps its full-size layout,
        // and TTC_INIT_FINISH is not logged.
        if (mTitleView != null) {
            // Full width, with the proxy's default title bar height. The title is added after the
            // content, so it is drawn on top of it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.specToLayoutParam(ViewGroup.LayoutParams.MATCH_PARENT), RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(mActivity, mApp));
            mRootView.addView(mTitleView, layoutParams);
            applyTransparentTitle(mTitleBar.isTranslucent());
            RVProxy.get(RVMonitor.class).flowLog("TTC_INIT_FINISH", "TTC init finish", "TTC", mApp.getAppId(), null, null);
        }
    }

    /**
     * Hides the hideable action and removes the HOME and ABOUT menu items. Either action may be
     * missing, and a null bar is skipped.
     */
    private void adjustTitleAndMenu(ITitleBar titleBar) {
        if (titleBar != null) {
            IHideableAction hideableAction = titleBar.getAction(IHideableAction.class);
            if (hideableAction != null) {
                hideableAction.hide();
            }
            IMenuAction menuAction = titleBar.getAction(IMenuAction.class);
            if (menuAction != null) {
                menuAction.removeItem(IMenuAction.MENU_TYPE.HOME);
                menuAction.removeItem(IMenuAction.MENU_TYPE.ABOUT);
            }
        }
    }

    /**
     * A translucent title leaves the content at the top of the root, under the title. An opaque
     * one places it BELOW the title view's id. The height comes from specToLayoutParam of an
     * AT_MOST spec of size 0.
     */
    private void applyTransparentTitle(boolean transparent) {
        RelativeLayout.LayoutParams contentViewLP = new RelativeLayout.LayoutParams(ViewUtils.specToLayoutParam(ViewGroup.LayoutParams.MATCH_PARENT), ViewUtils.specToLayoutParam(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST)));
        if (transparent) {
            contentViewLP.addRule(RelativeLayout.ALIGN_TOP);
            contentViewLP.height = ViewUtils.specToLayoutParam(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        } else {
            contentViewLP.addRule(RelativeLayout.BELOW, mTitleView.getId());
        }
        mContentView.setLayoutParams(contentViewLP);
    }

    /**
     * This method, onResume and onPause do nothing until init has built the title bar, for example
     * after onCreate returned early.
     */
    public void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title, null, "", null);
        }
    }

    public void onResume() {
        if (mTitleBar != null) {
            mTitleBar.onShow();
        }
    }

    public void onPause() {
        if (mTitleBar != null) {
            mTitleBar.onHide();
        }
    }

}
