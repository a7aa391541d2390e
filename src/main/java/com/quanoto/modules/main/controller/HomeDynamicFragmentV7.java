/*
 * Hosts the home page. In onCreate the fragment makes a presenter and a dynamic-view controller,
 * and in onCreateView it builds a layered root view once and hands the layers to both. The
 * presenter owns data loading, saved state, auto scroll and teardown. The controller renders JSON,
 * shows or hides the content and reports the scroll offset. Lifecycle and public calls go to one
 * or the other behind null checks, and onCreate must run before the first onCreateView because
 * initView uses both objects.
 */
package com.quanoto.modules.main.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.speed.ViewWrapContext;
import com.bradelor.loading.KLLoadingView;

import app.ui.touch.BackTopListener;

import debuglog.DebugLog;

public class HomeDynamicFragmentV7 extends BaseFragment implements KLLoadingView.OnNetWrongRefreshListener, BackTopListener {

    /**
     * Built once and kept when the view is recreated; a non-null value makes onCreateView reuse it
     * instead of rebuilding.
     */
    protected RelativeLayout mRootView;
    private LoadingView mLoadingView;
    private FrameLayout floatBottomBarLayout;
    private HomePresenter mHomePresenterV7;
    private HomeDynamicView homeContainer;
    /**
     * True only between building a fresh root view and the next onViewCreated, so the first data
     * load runs once for each build.
     */
    boolean shouldInitData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onCreate");
        super.onCreate(savedInstanceState);
        // The presenter gets the activity as unwrapped by ViewWrapContext, and it is created first
        // because the controller takes it.
        Activity activityContext = ViewWrapContext.getActivity(getActivity());
        mHomePresenterV7 = new HomePresenter(this, activityContext);
        homeContainer = new HomeDynamicController(this, mHomePresenterV7);
        // State written by onSaveInstanceState reaches the presenter here, before any view exists.
        if (savedInstanceState != null) {
            DebugLog.logVerbose("home_life", "v7fragment onCreate restoredInstanceState >>> " + savedInstanceState);
            mHomePresenterV7.restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onCreateView");
        if (mRootView == null) {
            initView(inflater.getContext());
            mRootView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            shouldInitData = true;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        if (shouldInitData) {
            shouldInitData = false;
            // Runs after initView has bound the layers to the presenter, so the load has views to
            // work with.
            mHomePresenterV7.loadCachedThenFetch();
        }
        if (homeContainer != null) {
            // The controller is resumed on every view creation, including when the root view is
            // reused.
            homeContainer.onResume();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(Context context) {
        // Layers are stacked in the order they are added: background, top bar, loading cover, then
        // the bottom bar, and later children draw above earlier ones; -1 and -2 are MATCH_PARENT
        // and WRAP_CONTENT.
        mRootView = new RelativeLayout(context);
        FrameLayout backgroundContainer = new FrameLayout(context);
        mRootView.addView(backgroundContainer, -1, -1);
        QuanotoImageView backgroundImageView = new QuanotoImageView(context);
        backgroundImageView.setId(R.id.main_page_background_iv);
        backgroundContainer.addView(backgroundImageView, -1, -2);
        // This uses the homeContainer created in onCreate, so a view built before onCreate would
        // fail here.
        homeContainer.bindTopView(mRootView);

        LinearLayout topBarLayout = new LinearLayout(context);
        topBarLayout.setOrientation(LinearLayout.VERTICAL);
        topBarLayout.setId(R.id.main_page_top_bar_layout);
        mRootView.addView(topBarLayout, -1, -2);

        ViewGroup loadingContainer = new FrameLayout(context);
        mRootView.addView(loadingContainer, -1, -1);
        mLoadingView = new LoadingView(context);
        loadingContainer.addView(mLoadingView, -1, -1);

        floatBottomBarLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the floating bar to the bottom edge, whatever the height of the layers under it.
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(floatBottomBarLayout, rp);

        mHomePresenterV7.bindViews(topBarLayout, backgroundContainer, floatBottomBarLayout);
        homeContainer.init();
        // A retry on the loading view comes back to this fragment's onReloading.
        mLoadingView.setOnKLNetWrongRefreshListener(this);
    }

    @Override
    public void onResume() {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onResume");
        super.onResume();
        if (mHomePresenterV7 != null) {
            mHomePresenterV7.onResume();
        }
    }

    @Override
    public void onPause() {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onPause");
        super.onPause();
        if (mHomePresenterV7 != null) {
            // Auto scroll stops while the fragment is paused; onResume hands control back to the
            // presenter.
            mHomePresenterV7.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        DebugLog.logVerbose("MainActivityLifecycle", "v7fragment onDestroy");
        super.onDestroy();
        if (mHomePresenterV7 != null) {
            mHomePresenterV7.onDestroy();
            // Nulled after teardown, so later reload, back-to-top, resume and save calls meet the
            // null checks and do nothing.
            mHomePresenterV7 = null;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        DebugLog.logVerbose("home_life", "v7fragment onViewStateRestored >>> " + savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        DebugLog.logVerbose("home_life", "v7fragment onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (mHomePresenterV7 != null) {
            // The presenter's state goes into the bundle that restoreState reads back in onCreate.
            mHomePresenterV7.saveState(outState);
        }
    }

    @Override
    public void onReloading() {
        if (mHomePresenterV7 != null) {
            // A retry from the no-network view asks the presenter to fetch the home data again.
            mHomePresenterV7.fetchHomeData(true, true);
        }
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "homePage";
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_homepage";
    }

    @Override
    public void onBackTop() {
        if (null != mHomePresenterV7) {
            mHomePresenterV7.scrollToTopAndRefresh();
        }
    }

    public void renderData(JSONObject jsonObject) {
        if (homeContainer != null) {
            homeContainer.renderData(jsonObject);
        }
    }

    public void hideLoading() {
        // This removes the loading cover and shows the controller's content; showLoadingNoNet does
        // the reverse.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (homeContainer != null) {
            homeContainer.show();
        }
    }

    public int getRecFeedTabTop() {
        if (homeContainer != null) {
            return homeContainer.getScrollOffset();
        }
        return -2;
    }

    public void autoRefresh() {
        if (homeContainer != null) {
            homeContainer.refresh();
        }
    }

    public void scrollToTop() {
        if (homeContainer != null) {
            homeContainer.release();
        }
    }

    public boolean isEnableRefresh() {
        if (homeContainer != null) {
            // Refresh is allowed only while the controller reports that it is showing, and never
            // without a controller.
            return homeContainer.isShowing();
        }
        return false;
    }
    public void finishRefresh() {
        if (homeContainer != null) {
            homeContainer.onPause();
        }
    }

    public void showLoadingNoNet() {
        if (homeContainer != null) {
            homeContainer.hide();
        }
        if (mLoadingView != null) {
            mLoadingView.noNetworkShow();
        }
    }

    public void updateFeedTabColor(int top) {
        if (homeContainer != null) {
            // The given top value is passed on as the controller's header offset.
            homeContainer.setHeaderOffset(top);
        }
    }
}
