/*
 * Builds and drives the home screen fragment. In onCreate it creates a HomePresenter and picks a
 * new or a legacy HomeContainer, either from a debug preference or from a remote switch string.
 * onCreateView then builds a layered RelativeLayout once, binds the presenter to its body,
 * background and bottom-bar layouts, and initialises the container. Lifecycle events go to the
 * presenter, while the public methods forward refresh, scroll, render and loading-state requests
 * to the container. initView needs the presenter and container set, so onCreate must run before
 * onCreateView, as the fragment lifecycle ensures.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.speed.ViewWrapContext;
import com.bradelor.loading.KLLoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import config.AppConfig;
import account.ServiceRegistry;
import app.config.ConfigListener;
import app.config.ConfigService;
import app.ui.touch.BackTopListener;
import app.util.PreferenceUtils;
import task.TaskExecutor;
import common.framework.business.abtest.AbTestUtils;
import common.framework.business.home.container.HomeContainer;
import common.framework.business.home.container.HomePresenter;
import common.framework.business.home.container.LegacyHomeContainer;
import common.framework.business.home.container.NewHomeContainer;
import debuglog.DebugLog;

/**
 * 首页主页面
 */
public class HomeDynamicFragmentV6 extends BaseFragment implements KLLoadingView.OnNetWrongRefreshListener, BackTopListener {
    /**
     * Built once and kept for the fragment's lifetime; onCreateView returns this same instance on
     * later calls instead of rebuilding it.
     */
    public RelativeLayout mRootView;

    /**
     * Full-screen loading and error layer; its network-error refresh calls back onReloading on
     * this fragment.
     */
    private LoadingView mLoadingView;
    /**
     * Chosen in onCreate; the null checks in the public methods cover calls that arrive before
     * that.
     */
    private HomeContainer homeContainer;
    /**
     * Created in onCreate and set to null in onDestroy, which is why every lifecycle callback
     * checks it before use.
     */
    private HomePresenter mHomePresenter;

    /**
     * Added last in initView, so it draws above the body and the loading layer.
     */
    private FrameLayout floatBottomBarLayout;

    static {
        ReportUtil.addClassCallTime(-469806756);
        ReportUtil.addClassCallTime(1297993564);
        ReportUtil.addClassCallTime(1340548499);
    }

    /**
     * Gets the switch string through AbTestUtils under its KEY, with a fallback that reads the
     * stored "home_userNewContainer" preference, defaulting to an empty string. The first call in
     * the process also subscribes to the remote config group. Pushed values are only written to
     * preferences, so they affect later reads and not the value returned now.
     */
    private String getNewContainerSwitch() {
        String newContainerSwitch = AbTestUtils.getOrCompute(AbTestUtils.KEY, () -> PreferenceUtils.getString("home_userNewContainer", ""));
        if (!sContainerConfigSubscribed) {
            sContainerConfigSubscribed = true;
            ServiceRegistry.getService(ConfigService.class)
                    .getConfigGroup("userNewContainer", "android_home_container_config",
                            String.class, CONTAINER_CONFIG_LISTENER);
        }
        return newContainerSwitch;
    }

    /**
     * Static, so it stays true after the first subscription across all fragment instances in the
     * process.
     */
    private static boolean sContainerConfigSubscribed;

    /**
     * Declared static, so this anonymous class captures no fragment instance and can outlive any
     * one fragment.
     */
    private static final ConfigListener<String> CONTAINER_CONFIG_LISTENER = new ConfigListener<String>() {
        @Override
        public void onServerConfigUpdate(final String value) {
            // The preference write is posted to TaskExecutor rather than done on the thread that
            // delivers the config update.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    PreferenceUtils.putString("home_userNewContainer", value);
                }
            });
        }
    };

    /**
     * Adds the layers in z-order: background, body, loading/error layer, then the floating bottom
     * bar. Later children draw on top. It needs homeContainer and mHomePresenter already set by
     * onCreate.
     */
    private void initView(Context context) {
        mRootView = new RelativeLayout(context);

        // 背景
        FrameLayout backLayout = new FrameLayout(context);
        mRootView.addView(backLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new QuanotoImageView(context);
        imageView.setId(R.id.home_background_image);
        backLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Body
        LinearLayout bodyRoot = new LinearLayout(context);
        bodyRoot.setOrientation(LinearLayout.VERTICAL);
        bodyRoot.setId(R.id.home_body_root);
        // The body has no layout rule, so it sits at the top of the root and is only as tall as
        // its content.
        mRootView.addView(bodyRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container gets the whole root here, before the presenter is bound and before init,
        // which runs only after all layers exist.
        homeContainer.attachRoot(mRootView);

        // Loading 与错误显示层
        FrameLayout errorLayout = new FrameLayout(context);
        mRootView.addView(errorLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLoadingView = new LoadingView(context);
        errorLayout.addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Float Bottom
        floatBottomBarLayout = new FrameLayout(context);
        // Only this layer gets RelativeLayout params. ALIGN_PARENT_BOTTOM pins it to the bottom
        // while its height still wraps its content.
        RelativeLayout.LayoutParams strTabInfoFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        strTabInfoFrameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(floatBottomBarLayout, strTabInfoFrameParams);

        // The presenter gets the body, background and bottom bar but not the loading layer.
        // hideLoading and showLoadingNoNet switch that layer from this fragment.
        mHomePresenter.bind(bodyRoot, backLayout, floatBottomBarLayout);
        homeContainer.init();

        mLoadingView.setOnKLNetWrongRefreshListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logVerbose("MainActivityLifecycle", "v6fragment onCreate");
        super.onCreate(savedInstanceState);

        // The presenter is given the activity that ViewWrapContext resolves from getActivity(),
        // not the raw result.
        Activity activity = ViewWrapContext.getActivity(getActivity());
        mHomePresenter = new HomePresenter(this, activity);

        // 新老容器分流
        if (AppConfig.isDebug) { // debug包下，支持强制切换新老容器
            // A value of 0 means no override and falls through to the remote switch. 1 forces
            // NewHomeContainer, and any other value forces LegacyHomeContainer; for example, 2
            // gives legacy.
            int debugHomeContainerSwitch = PreferenceUtils.getInt("debug_home_container_switch", 0);
            if (debugHomeContainerSwitch != 0) {
                if (debugHomeContainerSwitch == 1) {
                    homeContainer = new NewHomeContainer(this, mHomePresenter);
                } else {
                    homeContainer = new LegacyHomeContainer(this, mHomePresenter);
                }
            } else {
                // Only the exact string "false" selects legacy. The empty default or any other
                // value, such as "true", selects the new container.
                if ("false".equals(getNewContainerSwitch())) {
                    homeContainer = new LegacyHomeContainer(this, mHomePresenter);
                } else {
                    homeContainer = new NewHomeContainer(this, mHomePresenter);
                }
            }
        } else {
            if ("false".equals(getNewContainerSwitch())) {
                homeContainer = new LegacyHomeContainer(this, mHomePresenter);
            } else {
                homeContainer = new NewHomeContainer(this, mHomePresenter);
            }
        }

        // Reads back the data that saveState wrote into the Bundle in onSaveInstanceState, once
        // the presenter and container both exist.
        if (savedInstanceState != null) {
            DebugLog.logVerbose("home_life", "v6fragment onCreate restoredInstanceState >>> " + savedInstanceState);
            // 状态恢复
            mHomePresenter.restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built only on the first call; on later calls it is returned as is, and
        // onViewReady is not repeated.
        if (mRootView == null) {
            Context context = inflater.getContext();
            initView(context);
            // Fill colour of the root, which shows wherever the background image layer draws
            // nothing.
            mRootView.setBackgroundColor(Color.parseColor("#f0f0f0"));

            mHomePresenter.onViewReady();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (homeContainer != null) {
            homeContainer.onViewCreated();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        DebugLog.logVerbose("home_life", "v6fragment onViewStateRestored >>> " + savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        DebugLog.logVerbose("MainActivityLifecycle", "v6fragment onDestroy");
        // The base class is torn down first; the presenter is then released and nulled, so
        // callbacks arriving afterwards do nothing.
        super.onDestroy();
        if (mHomePresenter != null) {
            mHomePresenter.onDestroy();
            mHomePresenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomePresenter != null) {
            mHomePresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHomePresenter != null) {
            mHomePresenter.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存状态
        DebugLog.logVerbose("home_life", "v6fragment onSaveInstanceState");
        // The presenter adds its state to the same Bundle that onCreate later passes to
        // restoreState.
        super.onSaveInstanceState(outState);
        if (mHomePresenter != null) {
            mHomePresenter.saveState(outState);
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        if (homeContainer != null) {
            homeContainer.autoRefresh();
        }
    }

    /**
     * 结束下拉刷新
     */
    public void finishRefresh() {
        if (homeContainer != null) {
            homeContainer.finishRefresh();
        }
    }

    /**
     * 获取推荐流Top
     */
    public int getRecFeedTabTop() {
        if (homeContainer != null) {
            return homeContainer.getRecFeedTabTop();
        }
        // Returns -2 when no container exists, so callers get a fixed value instead of an
        // exception.
        return -2;
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        // Hides the loading layer and then shows the container; showLoadingNoNet does the reverse.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (homeContainer != null) {
            homeContainer.show();
        }
    }

    /**
     * 是否允许下拉刷新
     *
     * @return 是否允许下拉刷新
     */
    public boolean isEnableRefresh() {
        if (homeContainer != null) {
            return homeContainer.isEnableRefresh();
        }
        return false;
    }

    /**
     * 回到顶部
     */
    @Override
    public void onBackTop() {
        if (mHomePresenter != null) {
            mHomePresenter.backToTop();
        }
    }

    /**
     * 重新加载网络从mLoadingView中回调
     */
    @Override
    public void onReloading() {
        if (mHomePresenter != null) {
            // Delegates the retry from the loading view's error state to the presenter, with both
            // flags true.
            mHomePresenter.reload(true, true);
        }
    }

    /**
     * 渲染首页数据
     *
     * @param jsonObject 需要解析的json对象
     */
    public void renderData(JSONObject jsonObject) {
        if (homeContainer != null) {
            homeContainer.renderData(jsonObject);
        }
    }

    /**
     * 将展示滚动到顶部
     */
    public void scrollToTop() {
        if (homeContainer != null) {
            homeContainer.scrollToTop();
        }
    }

    /**
     * 显示无网络环境的界面
     */
    public void showLoadingNoNet() {
        if (homeContainer != null) {
            homeContainer.hide();
        }
        if (mLoadingView != null) {
            mLoadingView.noNetworkShow();
        }
    }

    public void updateFeedTabColor(int feedTabColor) {
        if (homeContainer != null) {
            homeContainer.updateFeedTabColor(feedTabColor);
        }
    }

    /**
     * Fixed identifiers returned to BaseFragment hooks; flow tracking is switched on for this
     * page.
     */
    @Override
    public String getSpmbPageID() {
        return "page_kla_homepage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "homePage";
    }

}
