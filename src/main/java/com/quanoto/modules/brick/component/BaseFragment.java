/*
 * Base fragment that the app's pages extend, with BaseActivity's statistics, loading-view and
 * network-event hooks. It forwards permission and activity results to one registered
 * PermissionResultListener and routes the title bar's left-button action to the activity's back
 * handling. It reports visibility changes to FragmentVisibilityDispatcher and judges liveness by
 * whether its host activity is in ActivityStack. Unlike BaseActivity, it defaults shouldFlowTrack
 * to false, its loading methods leave mLoadingView.isLoading unchanged, and statisticsTrack only
 * prints failures.
 */
package com.quanoto.modules.brick.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;

import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.LoadingView.NetWrongRefreshListener;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.title.TitleLayout;
import com.bradelor.title.TitleLayout.OnTitleActionListener;

import app.util.ActivityStack;
import lifecycle.LifecycleContext;
import fragment.TrackablePage;
import app.permission2.PermissionResultListener;

import java.util.Locale;
import java.util.Map;

/**
 * 界面的基本Fragment
 */
public class BaseFragment extends UTDotFragment implements TrackablePage,
                                                           LifecycleContext,
                                                           OnTitleActionListener, LoadingView2, LifecycleObserver {

    /**
     * Holds at most one listener, replaced by each call to setIRequestPermissionsResult; while it
     * is null, results reach only super.
     */
    private PermissionResultListener mIRequestPermissionsResult;
    /**
     * Must be set by subclasses before onActivityCreated, which attaches this fragment as its
     * action listener; one set later gets no title actions routed here.
     */
    public TitleLayout mTitleLayout;
    /**
     * Optional; showCurrentLimiting and showNetError cast it to KLLoadingView, so they need that
     * subtype.
     */
    public LoadingView mLoadingView;
    /**
     * Page statistics of this fragment, sent through statisticsTrack() unless track is false.
     */
    public BaseDotBuilder baseDotBuilder = new BaseDotBuilder();

    private void setPageName() {
        try {
            if (!TextUtils.isEmpty(getStatisticPageType())) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to false here, while BaseActivity defaults to true.
     */
    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        return null;
    }

    @Override
    public String getStatisticPageID() {
        return null;
    }

    /**
     * Fully-qualified class name; getSpmbPageID lowercases it with Locale.ROOT and prefixes
     * "page_kla_", as in BaseActivity.
     */
    @Override
    public String getStatisticPageType() {
        return getClass().getName();
    }

    /**
     * 配置一个默认的spmb的生成规则
     */
    @Override
    public String getSpmbPageID() {
        return TextUtils.isEmpty(getStatisticPageType()) ? ""
                : ("page_kla_" + getStatisticPageType().toLowerCase(Locale.ROOT));
    }

    @Override
    public int getUTDotPageType() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null title layout is skipped, leaving onTitleAction unreached.
        if (mTitleLayout != null) {
            mTitleLayout.setOnTitleActionListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener runs after super, so both normal dispatch and this listener see the result.
        if (mIRequestPermissionsResult != null) {
            mIRequestPermissionsResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Registers the fragment as an observer of its own lifecycle, as BaseActivity does.
        getLifecycle().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Calls onNetworkChanged first, then exactly one of onNetworkConnected or
     * onNetworkDisconnected; a null event is ignored.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event == null) {
            return;
        }
        onNetworkChanged(event);
        if (event.isConnected()) {
            onNetworkConnected();
        } else {
            onNetworkDisconnected();
        }
    }

    public void onNetworkChanged(NetworkChangeEvent event) {
    }

    public void onNetworkConnected() {
    }

    public void onNetworkDisconnected() {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Here the listener runs before super, the reverse of the onActivityResult order.
        if (mIRequestPermissionsResult != null) {
            mIRequestPermissionsResult
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRefresh() {
        if (isVisible()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // After the parent's handling, the new visibility of this fragment is published to the
        // FragmentVisibilityDispatcher singleton.
        FragmentVisibilityDispatcher.getInstance().dispatchVisibility(this, visibility);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any Throwable from the page hooks is printed instead of failing onStart.
        try {
            setPageName();
            getStatisticPageID();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTitleAction(int action) {
        // Only action 16 (left title button) is handled; it goes straight to the activity's
        // onBackPressed, while BaseEventFragment first offers it to its own onBackPressed.
        // getActivity() must be non-null, so this assumes an attached fragment.
        switch (action) {
            // 16: 标题栏左侧按钮
            case 16:
                getActivity().onBackPressed();
                break;
        }
    }

    public void onTrackfresh() {
    }

    /**
     * Sends this page's view through baseDotBuilder, unless its track flag is off. The page's ID
     * and extra map are added when the builder holds none of its own.
     */
    public void statisticsTrack() {
        // Same flow as BaseActivity.statisticsTrack, except that failures are printed rather than
        // reported.
        if (baseDotBuilder == null || !baseDotBuilder.track) {
            return;
        }
        try {
            buildCommDotMap();
            String pageType = getStatisticPageType();
            // An "ID" already in attributeMap wins over getStatisticPageID(); keys from the extra
            // map overwrite existing ones.
            if (!baseDotBuilder.attributeMap.containsKey("ID") && getStatisticPageID() != null) {
                baseDotBuilder.attributeMap.put("ID", getStatisticPageID());
            }
            Map<String, String> extraMap = getStatisticExtraMap();
            if (extraMap != null) {
                baseDotBuilder.attributeMap.putAll(extraMap);
            }
            baseDotBuilder.currentPage = pageType;
            // currentPage is set just before sending, so the builder keeps the page type of the
            // last view sent.
            baseDotBuilder.pageViewDot(pageType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the attributes that every event of this page carries into baseDotBuilder's
     * commAttributeMap; pages override it to add theirs. Runs before each page view is sent.
     */
    public boolean buildCommDotMap() {
        return true;
    }

    /** The attributes the next page jump carries; pages override it to add theirs. */
    public Map<String, String> buildJumpAttributeMap() {
        // The static map in BaseDotBuilder, shared by every page and fragment that does not
        // override this.
        return BaseDotBuilder.jumpAttributeMap;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    public void setIRequestPermissionsResult(PermissionResultListener result) {
        // Replaces any previous listener; passing null stops forwarding.
        mIRequestPermissionsResult = result;
    }

    /**
     * 加载无网络点击刷新Listener
     */
    public void setNoNetworkLoadingListener(NetWrongRefreshListener listener) {
        if (mLoadingView != null) {
            mLoadingView.setOnNetWrongRefreshListener(listener);
        }
    }

    public void showCurrentLimiting() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            ((KLLoadingView) mLoadingView).currentLimitingShow();
        }
    }

    @Override
    public void showLoadingNoNetwork() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.noNetworkShow();
        }
    }

    @Override
    public void showLoadingNoTranslate() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.loadingShow();
        }
    }

    @Override
    public void showLoadingTranslate() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingTransLate();
            mLoadingView.loadingShow();
        }
    }


    /**
     * 显示错误提示
     */
    public void showNetError(int errorCode) {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            ((KLLoadingView) mLoadingView).showNetError(errorCode);
        }
    }

    public boolean activityIsAlive() {
        // False when detached (getActivity() is null) and when the host is no longer in
        // ActivityStack.
        return getActivity() != null && ActivityStack.isActivityAlive(getActivity());
    }

    @Override
    public boolean isAlive() {
        return activityIsAlive();
    }

    public boolean isLoading() {
        // Reads the view's own flag, which none of this fragment's show or end methods change.
        return mLoadingView != null && mLoadingView.isLoading;
    }
}
