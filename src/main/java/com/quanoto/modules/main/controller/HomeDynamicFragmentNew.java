/*
 * Shows the home feed: a Tangram engine bound to a RecyclerView inside a pull-to-refresh layout,
 * fed by HomeDataManager. On the first view creation it reuses a preloaded root view when one is
 * cached, renders a cached response at once, then requests fresh data whose success or failure
 * handlers refill the engine, swap the loading view and toggle load-more. Scroll callbacks drive
 * auto load-more, the quick-locate button, the title bar, the background and the header float
 * views. EventBus events (registered in onCreate, unregistered in onDestroy) and Tangram bus
 * events (registered per view creation) trigger reloads, route jumps and in-place card
 * replacement. The mDataLoading flag, set by loadData and cleared by loadComplete, gates the
 * load-more and periodic refresh paths.
 */
package com.quanoto.modules.main.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.event.JumpTargetTabEvent;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCountDownEvent;
import com.quanoto.modules.main.pelrito.event.PelriToHomeRefreshEvent;
import com.quanoto.modules.main.dynamic.event.BannerColorChangeModel;
import com.quanoto.modules.main.dynamic.event.DynamicEventProducer;
import com.quanoto.modules.main.dynamic.event.DynamicJumpEvent;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.manager.FloatAdvertiseManager;
import com.quanoto.modules.main.model.HomeConfigModel;
import com.quanoto.modules.main.model.HomeV6ConfigModel;
import com.quanoto.modules.main.widget.onething.HomeSmartRefreshLayout;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.speed.HomeCacheValue;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper;
import com.tmall.wireless.tangram.structure.BaseCell;

import de.greenrobot.event.EventBus;

import dx.channel.ChannelHost;
import dx.channel.InfoChannel;
import app.main.modules.track.TrackUtils;
import app.main.modules.net.callback.HomeDataListeners;
import app.main.modules.home.helper.HomeAbTestHelper;
import app.main.modules.home.helper.HomeScrollState;
import com.quanoto.base.util.LogUtils;
import app.main.modules.home.dynamic.stat.track.HomeTrackManager;
import app.main.modules.home.manager.BackgroundManager;
import app.main.modules.home.manager.HomeCacheLoader;
import app.main.modules.home.manager.HomeConfigHelper;
import app.main.modules.home.manager.HomeDataManager;
import app.main.modules.home.manager.HomeHeaderFloatManager;
import com.quanoto.modules.main.manager.HomeEvneLorManager;
import support.core.biz.home.manager.HomeSpUtils;
import app.main.modules.home.manager.HomeQuickLocateHelper;
import app.main.modules.home.manager.HomeSearchHelper;
import app.main.modules.home.manager.HomeTangramManager;
import app.main.modules.home.manager.DxTemplateParser;
import app.main.modules.home.manager.TitleBarManager;
import app.main.modules.home.stat.HomeStatHelper;
import com.quanoto.modules.main.widget.AutoScrollBanner;
import app.handler.ForwardingHandler;
import app.ui.touch.BackTopListener;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import router.RouteRequest;
import router.RouterInitializer;
import task.TaskExecutor;
import task.TaskRunnable;
import app.log2.ErrorReporter;
import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.SimpleMultiPurposeListener;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fragment for the recommended home tab; it acts as refresh listener, click listener and retry
 * listener for its own views, and receives EventBus events through its onEventMainThread
 * overloads.
 */
public class HomeDynamicFragmentNew extends BaseFragment implements BackTopListener, OnRefreshLoadMoreListener,
                                                                    View.OnClickListener, KLLoadingView.OnNetWrongRefreshListener, LoadingView.NetWrongRefreshListener, NotProguard,
                                                                    ForwardingHandler.MessageListener {
    /**
     * Set only when the host is MainActivity; every use is null-checked, so any other host simply
     * gets no scroll callbacks forwarded.
     */
    public MainActivity.MainActivityView mMainActivityView;
    /**
     * Wall-clock time of the last count-down refresh that was started; onPelriToCountDownRefresh
     * ignores calls within 3000 ms of it.
     */
    public long time;
    /**
     * Kept for the fragment's lifetime, so a recreated view reuses it and initView and initData
     * run once per fragment instance.
     */
    public View mRootView;
    /**
     * Taken from the shared HomeTangramManager in initDynamic; until then getComponentList returns
     * null.
     */
    private TangramEngine mTangramEngine;
    public HomeSmartRefreshLayout mRefreshLayout;
    public RefreshHeader mNormalHeader;
    private LinearLayout mTitleBarLayout;
    public TitleBarManager mTitleBarManager;
    public BackgroundManager mBgManager;
    public RecyclerView mRecyclerView;
    private HomeDataManager mHomeManager;
    public HomeHeaderFloatManager mHomeHeaderFloatViewManager;
    private EventHandlerWrapper mEventHandler;
    private HomeEvneLorManager mHomeEvnelorManager;
    private View mQuickLocateContainer;
    /**
     * Latest header offset reported while the refresh header moves; written only by
     * onHeaderMovingInner.
     */
    private int mHeaderOffset;
    /**
     * Accumulates the list scroll offset that onScrolled passes on to the activity, title bar and
     * background.
     */
    public HomeScrollState mScrollState = new HomeScrollState();
    /**
     * Set when a back-to-top request arrives while the fragment is not visible; the one-shot
     * layout listener from onViewCreated consumes it and scrolls again.
     */
    public boolean cacheScrollTop;
    /**
     * Holds the view inflated from the loading ViewStub; the null check keeps the stub from being
     * inflated twice.
     */
    private View mLoadingViewStub;
    private LoadingView mLoadingView;
    /**
     * Elapsed-realtime stamp of the last periodic refresh check; it is not affected by wall-clock
     * changes.
     */
    private long mLastCheckHomerefreshTime_v5;
    /**
     * Static, so the toast throttle in isFastToast is shared by all instances of this fragment.
     */
    private static long lastClickTime;
    /**
     * Defaults to 10 * 60 * 1000 = 600000 ms; a HomeConfigModel with a positive refreshTimeV5
     * replaces it, and being static the new value applies to every instance.
     */
    private static long CHECK_REFRESH_HOME_INTERVAL = 10 * 60 * 1000L;
    /**
     * True from loadData until loadComplete; loadMoreData and checkRefreshHomeData skip work while
     * it is set, but loadData itself does not check it.
     */
    private boolean mDataLoading;
    /**
     * Null when initDynamic returned early, in which case registering and unregistering Tangram
     * events become no-ops.
     */
    private BusSupport mBusSupport;
    /**
     * True between onResume and onStop; search hot-key exposure is only reported while it is set.
     */
    private boolean mVisibleHint;

    //浮动广告管理
    private FloatAdvertiseManager mFloatAdvertiseManager;
    /**
     * Blocks a second count-down request while one is in flight; the callbacks clear it only while
     * the activity is alive.
     */
    public boolean isCountDownRefreshing = false;

    static {
        // Registers this class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-1679113660);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(439180112);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1340548499);
        ReportUtil.addClassCallTime(-1032179276);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * Page identifiers and switches read by BaseFragment for statistics and tracking.
     */
    @Override
    public String getStatisticPageType() {
        return "homePage";
    }

    @Override
    public String getStatisticPageID() {
        return "tab1-推荐";
    }

    @Override
    public boolean buildCommDotMap() {
        return true;
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_homepage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    /**
     * Messages forwarded through ForwardingHandler are ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Creates the title bar and background managers before onCreateView, because initView calls
     * init on both; sticky registration here means pending sticky events are delivered as soon as
     * registration happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a MainActivity host supplies the activity view and the float advertisement manager;
        // both stay null otherwise.
        Activity activity = ViewWrapContext.getActivity(getActivity());
        if (activity instanceof MainActivity) {
            mMainActivityView = ((MainActivity) activity).getMainActivityView();
            mFloatAdvertiseManager = ((MainActivity) activity).getFloatAdvertiseManager();
        }

        mTitleBarManager = new TitleBarManager(activity);
        mBgManager = new BackgroundManager(getContext());
        mHomeEvnelorManager = new HomeEvneLorManager();
        // Enables tracking on the builder inherited from BaseFragment.
        baseDotBuilder.track = true;
        registerEventBus();

    }

    /**
     * The first call builds the view and loads data; later calls detach the kept root from its old
     * parent, since a View can have only one parent, and return it again. The hot key and the
     * Tangram event registration run on every call, matching unregisterDynamicEvent in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            //使用预加载的首页view（如果有）
            Object cachedView = HomeCacheValue.enabled ? HomeCacheValue.get(HomeCacheValue.DX_CACHE_KEY) : null;
            if (cachedView instanceof View) {
                mRootView = (View) cachedView;
            } else {
                mRootView = inflater.inflate(R.layout.main_dynamic, container, false);
            }
            // A ViewStub removes itself from the hierarchy once inflated, so on a reused or
            // preloaded root the lookup returns null and nothing is inflated again.
            if (null == mLoadingViewStub) {
                ViewStub vsLoading = mRootView.findViewById(R.id.main_dynamic_loadingview);
                if (null != vsLoading) {
                    mLoadingViewStub = vsLoading.inflate();
                }
            }


            // initView must run first: initData shows mLoadingView and binds mRecyclerView to the
            // Tangram engine.
            initView();
            initData();
        } else {
            ViewParent viewParent = mRootView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }
        showDefaultSearchHotKey();
        registerDynamicEvent();
        return mRootView;
    }

    /**
     * Looks up the views, wires click, retry and refresh listeners, and installs the scroll
     * listener that drives the other managers.
     */
    private void initView() {
        mQuickLocateContainer = mRootView.findViewById(R.id.quick_locate_container);
        mQuickLocateContainer.setOnClickListener(this);
        mHomeHeaderFloatViewManager = new HomeHeaderFloatManager(getContext(), (FrameLayout) mRootView.findViewById(R.id.float_host));
        mRefreshLayout = mRootView.findViewById(R.id.dynamic_refresh_layout);
        mRecyclerView = mRootView.findViewById(R.id.dynamic_recyclerview);
        mLoadingView = mRootView.findViewById(R.id.main_dynamic_loadview);
        mLoadingView.setLoadingTransLate();
        mLoadingView.setOnNetWrongRefreshListener(this);
        // The cast fails if the loading view's layout params are not margin params; the exception
        // is swallowed and the margin is left as it was.
        try {
            ViewGroup.MarginLayoutParams loadingViewLp = (ViewGroup.MarginLayoutParams) mLoadingView.getLayoutParams();
            loadingViewLp.topMargin = 20;
        } catch (Exception e) {
            //do nothing
        }
        mTitleBarLayout = mRootView.findViewById(R.id.titlebar_layout);
        mTitleBarManager.init(mTitleBarLayout);
        mBgManager.init(mRootView);

        // Both are enabled at start; handlerNetSuccess later turns load-more on or off from the
        // response.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);


        setRefreshHeader();
        // Forwards scroll state to the activity and records when a drag starts; on every scroll
        // step it checks for auto load-more and pushes the new offset to each listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null != mMainActivityView) {
                    mMainActivityView.onScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    HomeSpUtils.setLastScrollTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkAutoLoadMore();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The scroll state must be updated before its offset is read by the calls that
                // follow.
                mScrollState.onScrolled(layoutManager, dx, dy);
                switchQuickLocateStatus();
                if (mMainActivityView != null) {
                    mMainActivityView.onScrolled(mScrollState.offset);
                }
                if (mTitleBarManager != null) {
                    mTitleBarManager.onScrolled(mScrollState.offset);
                }
                if (mBgManager != null) {
                    mBgManager.onScrolled(0, mScrollState.offset);
                }
                mHomeHeaderFloatViewManager.update(layoutManager, getComponentList());
            }
        });
    }

    /**
     * Scans the components from last to first for a DynamicCell whose stringType is
     * "cSectionTabContent"; a null list, no match or any Throwable (which is reported) gives
     * false. When it returns true, handlerNetSuccess keeps load-more off.
     */
    private boolean cSectionExist() {
        try {
            List<BaseCell> componentList = getComponentList();
            if (componentList != null) {
                for (int i = componentList.size() - 1; i > -1; i--) {
                    if (componentList.get(i) instanceof DynamicCell) {
                        DynamicCell tangramComponent = (DynamicCell) componentList.get(i);
                        if ("cSectionTabContent".equals(tangramComponent.stringType)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return false;
    }

    /**
     * Acts only when the button should be showing, i.e. the first visible position has reached
     * quickLocateIndex. For example, with index 12 and first visible 15 it locates; with first
     * visible 5 it does nothing. Afterwards the button is hidden and the float advertisement is
     * updated.
     */
    private void quickLocateClicked() {
        int firstVisiblePosition = getFirstVisiblePosition();
        if (mHomeManager.quickLocateIndex <= firstVisiblePosition) {
            if (mRecyclerView == null) {
                return;
            }
            HomeQuickLocateHelper.getInstance().locate(mRecyclerView);
            mQuickLocateContainer.setVisibility(View.INVISIBLE);
            if (null != mFloatAdvertiseManager) {
                mFloatAdvertiseManager.updateVisibility(false, true);
            }
            HomeStatHelper.track(getContext());
        }
    }

    /**
     * Creates the data manager from the fragment arguments, applies any pending tab jump, binds
     * Tangram, shows the loading view, renders the cache if allowed and then starts a silent
     * network refresh.
     */
    private void initData() {
        mHomeManager = new HomeDataManager();
        mHomeManager.init(getArguments());
        // A sticky jump event posted before this fragment existed reaches onEventMainThread during
        // onCreate while mHomeManager is still null, so it is left in place and picked up here
        // instead.
        Object pendingJump = EventBus.getDefault().getStickyEvent(JumpTargetTabEvent.class);
        if (pendingJump instanceof JumpTargetTabEvent && 1 == ((JumpTargetTabEvent) pendingJump).getOptType()) {
            JumpTargetTabEvent jumpEvent = (JumpTargetTabEvent) pendingJump;
            EventBus.getDefault().removeStickyEvent(jumpEvent);
            if (jumpEvent.mPageId != null || jumpEvent.mResNonce != null || jumpEvent.mPreviewTimeStamp != null) {
                mHomeManager.setPageParams(jumpEvent.mPageId, jumpEvent.mResNonce, jumpEvent.mPreviewTimeStamp);
            }
        }
        initDynamic();
        mLoadingView.loadingShow();
        mLastCheckHomerefreshTime_v5 = SystemClock.elapsedRealtime();
        //load cache
        if (!"true".equals(OrangeConfig.getInstance().getConfig("android_homeConfiguration", "cacheCloseSwitch", ""))) {
            // The in-memory cached model is preferred; otherwise HomeCacheLoader loads one.
            Object cachedModel = HomeCacheValue.enabled ? HomeCacheValue.get(HomeCacheValue.HOME_CACHE_KEY) : null;
            HomeResponseModel dxCacheModel;
            if (cachedModel instanceof HomeResponseModel) {
                dxCacheModel = (HomeResponseModel) cachedModel;
            } else {
                dxCacheModel = HomeCacheLoader.load(1);
            }
            if (dxCacheModel != null) {
                mHomeManager.applyCache(true, true, dxCacheModel);
                handlerCacheSuccess(dxCacheModel);
                //apply initial config
                HomeConfigModel configModel = dxCacheModel.appHomeInitialConfig;
                if (configModel != null) {
                    HomeConfigHelper.apply(configModel);
                }
            }
        }
        // keepPosition true is passed on as isHandlerScroll, so the fresh content replaces the
        // cache without scrolling back to the top.
        loadData(true, true, true);
    }

    /**
     * Installs a QuanotoBearHeader only when the current header is of another type, reusing a
     * single instance, and resets the top margin of the layout's second child.
     */
    private void setNormalHeader() {
        if (!(mRefreshLayout.getRefreshHeader() instanceof QuanotoBearHeader)) {
            if (mNormalHeader == null) {
                mNormalHeader = new QuanotoBearHeader(getContext());
            }
            mRefreshLayout.setRefreshHeader(mNormalHeader);
            if (mRefreshLayout.getChildAt(1) != null) {
                ViewGroup.MarginLayoutParams refreshLp = (ViewGroup.MarginLayoutParams) mRefreshLayout.getChildAt(1).getLayoutParams();
                refreshLp.topMargin = 0;
            }
        }
    }

    /**
     * Scrolls right away; when not visible it also flags cacheScrollTop so the next layout repeats
     * the scroll.
     */
    @Override
    public void onBackTop() {
        if (!isVisible()) {
            cacheScrollTop = true;
        }
        scrollToPosition(0);
    }

    /**
     * Adds a one-shot global layout listener that applies a pending back-to-top request; it
     * removes itself after the first layout pass.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != mRecyclerView && null != mRecyclerView.getViewTreeObserver()) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (cacheScrollTop) {
                        cacheScrollTop = false;
                        scrollToPosition(0);
                    }
                    if (null != mRecyclerView && null != mRecyclerView.getViewTreeObserver()) {
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * No-op without a RecyclerView; a target of 0 or below also hides the quick-locate button and
     * passes the current tab selection to the float advertisement manager.
     */
    public void scrollToPosition(int position) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.scrollToPosition(position);
        if (position <= 0) {
            mQuickLocateContainer.setVisibility(View.GONE);
            if (null != mFloatAdvertiseManager) {
                mFloatAdvertiseManager.updateVisibility(false, mFloatAdvertiseManager.tabSelected);
            }
        }
    }

    /**
     * A negative quickLocateIndex means there is no target, so the button stays GONE. Otherwise it
     * shows once the first visible position reaches the index: with index 8, first visible 7 hides
     * it and 8 shows it. The exposure event is sent on every call in which the button is shown,
     * not only when it first appears.
     */
    public void switchQuickLocateStatus() {
        if (mHomeManager.quickLocateIndex < 0) {
            mQuickLocateContainer.setVisibility(View.GONE);
            if (null != mFloatAdvertiseManager) {
                mFloatAdvertiseManager.updateVisibility(false, mFloatAdvertiseManager.tabSelected);
            }
        } else {
            int firstVisiblePosition = getFirstVisiblePosition();
            if (firstVisiblePosition < mHomeManager.quickLocateIndex) {
                mQuickLocateContainer.setVisibility(View.GONE);
                if (null != mFloatAdvertiseManager) {
                    mFloatAdvertiseManager.updateVisibility(false, mFloatAdvertiseManager.tabSelected);
                }
            } else {
                TrackDispatcher.track(getActivity(), new UTResponseAction().startBuild()
                        .buildUTBlock("bottom_right_guess_you_like_going_straight_up")
                        .builderUTPosition("1")
                        .commit());
                mQuickLocateContainer.setVisibility(View.VISIBLE);
                if (null != mFloatAdvertiseManager) {
                    mFloatAdvertiseManager.updateVisibility(true, true);
                }
            }
        }
    }

    /**
     * Returns -1 without a RecyclerView or layout manager; the cast requires a LinearLayoutManager
     * and throws ClassCastException for any other kind.
     */
    private int getFirstVisiblePosition() {
        if (mRecyclerView == null) {
            return -1;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.quick_locate_container) {
            quickLocateClicked();
        }
    }

    /**
     * Pairs with registerEventBus in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Pairs with registerDynamicEvent in onCreateView, so one Tangram handler is registered per
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterDynamicEvent();
    }

    /**
     * On resume: reports a deferred hot-key exposure, may start a periodic refresh, restarts the
     * banners, and consumes refresh or notify flags left on the DX data channel.
     */
    @Override
    public void onResume() {
        LogUtils.d("home_life", "fragment onResume");
        super.onResume();
        mVisibleHint = true;
        hotKeyExposureTrack();
        mTitleBarManager.onResume();
        checkRefreshHomeData();
        startAutoLoopImageBanner();
        mHomeEvnelorManager.trigger(getContext());
        handleDXMsg();
        if (null != mFloatAdvertiseManager && mFloatAdvertiseManager.hasFloat()) {
            mFloatAdvertiseManager.hide();
        }
        mTitleBarManager.updateStatus();
    }

    /**
     * Clearing the flag defers hot-key exposure until the next onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        mVisibleHint = false;
    }

    /**
     * Hot keys are handed over as a view tag by onEventMainThread(SearchHotKey); the tag is
     * cleared before tracking, so each key is reported at most once, and while not visible it
     * waits for onResume.
     */
    private void hotKeyExposureTrack() {
        if (null != mTitleBarLayout && mVisibleHint) {
            Object object = mTitleBarLayout.getTag(R.id.search_hotkey_with_exposure);
            if (object instanceof SearchHotKey) {
                mTitleBarLayout.setTag(R.id.search_hotkey_with_exposure, null);
                SearchHotKey key = (SearchHotKey) object;
                TrackDispatcher.track(getContext(), new ExposureAction().startBuild()
                        .buildCurrentPage("searchKeyPage")
                        .buildZone("搜索底纹")
                        .buildScm(key.scmInfo)
                        .commit());
            }
        }
    }

    /**
     * Stops banner loops and pauses title bar and tracking; onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoLoopImageBanner();
        mTitleBarManager.onPause();
        HomeTrackManager.getInstance().pause();
    }

    /**
     * Skipped while a load is running. For example, with the 600000 ms interval and a resume 11
     * minutes after the last stamp, the stamp is renewed and the manager is asked; a true answer
     * reloads and scrolls to the top. The stamp is renewed before the answer arrives, so a failed
     * check also waits a full interval.
     */
    private void checkRefreshHomeData() {
        if (!mDataLoading) {
            if (SystemClock.elapsedRealtime() - mLastCheckHomerefreshTime_v5 > CHECK_REFRESH_HOME_INTERVAL) {
                mLastCheckHomerefreshTime_v5 = SystemClock.elapsedRealtime();
                mHomeManager.checkRefresh(new HomeDataListeners.DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            loadData(true, true);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
            }
        }
    }

    /**
     * isHandlerScroll carries loadData's keepPosition; isCache marks a result served from cache. A
     * refresh replaces the engine data, while a page append adds cards and notifies the adapter.
     * Afterwards load-more, the loading view, quick-locate marks and, on refresh, scroll position,
     * config and AB test are updated.
     */
    public void handlerNetSuccess(boolean isHandlerScroll, HomeResponseModel dynamicResponse,
                                  boolean isRefreshData, boolean isSilent, boolean isCache) {
        if (!activityIsAlive()) {
            return;
        }
        if (dynamicResponse != null) {
            loadComplete();
            // A cache-served result is shown with the bad-network toast and skips DX template
            // preloading and the auto load-more check below.
            if (isCache) {
                ToastUtils.show(R.string.home_network_bad);
            }
            HomeTangramManager manager = HomeTangramManager.getInstance(getContext());
            if (manager != null) {
                manager.cacheData(dynamicResponse.dynamicJsonArray);
                if (!isCache) {
                    preHandleDX(manager, dynamicResponse.dynamicJsonArray);
                }
            }
            if (isRefreshData) {
                // Tracking state is reset because the whole list is replaced.
                TrackUtils.reset();
                if (dynamicResponse.dynamicJsonArray != null) {
                    mTangramEngine.setData(dynamicResponse.dynamicJsonArray);
                }
                mTangramEngine.refresh();
            } else {
                if (dynamicResponse.dynamicJsonArray != null) {
                    mTangramEngine.appendData(dynamicResponse.dynamicJsonArray);
                }
                mTangramEngine.getGroupBasicAdapter().notifyDataSetChanged();
            }
            mHomeManager.saveResponse(dynamicResponse);
            mHomeManager.setDynamicData(dynamicResponse.dynamicJsonArray);
            // Load-more stays enabled only when no "cSectionTabContent" cell exists and the
            // manager reports more data.
            if (!cSectionExist() && mHomeManager.hasMoreData()) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            List<BaseCell> components = getComponentList();
            // Even on success an empty component list shows the no-network view and hides the
            // list.
            if (CollectionUtils.isEmpty(components)) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.noNetworkShow();
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                mLoadingView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
            if (dynamicResponse.quickLocate) {
                mHomeManager.markQuickLocate(components);
            }
            if (!isCache) {
                checkAutoLoadMore();
            }
            if (isRefreshData) {
                // keepPosition false, used by pull-down and event reloads, ends with a jump to the
                // top.
                if (!isHandlerScroll) {//刷新scroll到顶部
                    onBackTop();
                }
                //apply configModel
                HomeConfigModel configModel = dynamicResponse.appHomeInitialConfig;
                if (configModel != null) {
                    HomeConfigHelper.apply(configModel);
                }
                //apply abTest
                HomeV6ConfigModel v6ConfigModel = dynamicResponse.homeConfigV6;
                if (v6ConfigModel != null) {
                    HomeAbTestHelper.update(v6ConfigModel.abTest);
                }
            }
        }
    }

    /**
     * Always ends the refresh animations; the toast is throttled by isFastToast, and the
     * no-network page replaces the list only when nothing is shown, so content already on screen
     * stays.
     */
    public void handlerNetFailed(boolean isSilent, String msg, int code) {
        if (!activityIsAlive()) {
            return;
        }
        loadComplete();
        if (!TextUtils.isEmpty(msg)) {
            if (!isFastToast()) {
                ToastUtils.show(msg);
            }
        }
        List<BaseCell> components = getComponentList();
        if (CollectionUtils.isEmpty(components)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page with keepPosition false and refreshData false, so the result is
     * appended; skipped while loading or when there is no more data.
     */
    private void loadMoreData() {
        if (!mDataLoading) {
            if (mHomeManager.hasMoreData()) {
                loadData(false, true);
            }
        }
    }

    /**
     * Sets mDataLoading before the request; both callbacks go through handlers that return early
     * once the activity is gone.
     */
    public void loadData(boolean keepPosition, boolean refreshData, final boolean isSilent) {
        mDataLoading = true;
        mHomeManager.load(keepPosition, refreshData, isSilent, new HomeDataListeners.DataLoadCallback<HomeResponseModel>() {
            @Override
            public void onSuccess(HomeResponseModel response, boolean isCache) {
                handlerNetSuccess(keepPosition, response, refreshData, isSilent, isCache);
            }

            @Override
            public void onFail(int code, String msg, Object tag, boolean isHandlerScroll) {
                handlerNetFailed(isSilent, msg, code);
            }
        });
    }

    /**
     * Resets the manager's paging and reloads with keepPosition false, so the list returns to the
     * top on success.
     */
    private void refreshData(boolean silent) {
        mHomeManager.reset();
        loadData(true, silent);
    }

    /**
     * Always passes keepPosition false.
     */
    public void loadData(boolean refreshData, boolean isSilent) {
        loadData(false, refreshData, isSilent);
    }

    /**
     * Loads the next page once the last visible item is within 10 of the end. With 30 components:
     * last visible 19 gives 29 < 30 and returns; last visible 20 gives 30, which is not below 30,
     * so it loads.
     */
    public void checkAutoLoadMore() {
        int autoLoadSize = 10;
        if (mHomeManager != null && mHomeManager.hasMoreData()) {
            if (mRecyclerView == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            List<BaseCell> datas = getComponentList();
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastVisibleItemPosition + autoLoadSize < datas.size()) {
                return;
            }
            loadMoreData();
        }
    }

    /**
     * Only the RecyclerView's currently attached direct children are scanned, so banners that are
     * not on screen are not started.
     */
    public void startAutoLoopImageBanner() {
        View mListView = getListView();
        if (mListView instanceof ViewGroup) {
            ViewGroup listView = (ViewGroup) mListView;
            int childCount = listView.getChildCount();
            for (int position = 0; position < childCount; position++) {
                View childView = listView.getChildAt(position);
                if (childView instanceof AutoScrollBanner) {
                    ((AutoScrollBanner) childView).startAutoScroll();
                }
            }
        }
    }

    /**
     * Same scan as startAutoLoopImageBanner, stopping attached banners.
     */
    public void stopAutoLoopImageBanner() {
        View mListView = getListView();
        if (mListView instanceof ViewGroup) {
            ViewGroup listView = (ViewGroup) mListView;
            int childCount = listView.getChildCount();
            for (int position = 0; position < childCount; position++) {
                View childView = listView.getChildAt(position);
                if (childView instanceof AutoScrollBanner) {
                    ((AutoScrollBanner) childView).stopAutoScroll();
                }
            }
        }
    }

    public View getListView() {
        return mRecyclerView;
    }

    /**
     * Returns null when the engine or its adapter is missing; callers check for null or empty.
     */
    public List<BaseCell> getComponentList() {
        List<BaseCell> components = null;
        if (mTangramEngine != null) {
            if (mTangramEngine.getGroupBasicAdapter() != null) {
                components = mTangramEngine.getGroupBasicAdapter().getComponents();
            }
        }
        return components;
    }

    public void notifyDataSetChanged() {
        if (mTangramEngine != null) {
            if (mTangramEngine.getGroupBasicAdapter() != null) {
                mTangramEngine.getGroupBasicAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * True when the previous accepted call was under 1000 ms ago; only accepted calls update the
     * stamp. For example, accepted at 0, a call at 600 is throttled and a call at 1200 is accepted
     * and becomes the new stamp. A zero or negative gap counts as accepted.
     */
    public static boolean isFastToast() {
        long cur = System.currentTimeMillis();
        long temp = cur - lastClickTime;
        if (0 < temp && temp < 1000) {
            return true;
        }
        lastClickTime = cur;
        return false;
    }

    /**
     * Called by name through the wrapper built in registerDynamicEvent, so renaming it or changing
     * its signature stops delivery. Dispatches on the producer's type string, and each cast
     * assumes the payload matches that type.
     */
    public void onReceiveDynamicEvent(Event event) {
        if (event == null || event.eventContext == null) {
            return;
        }
        Object producer = event.eventContext.producer;
        if (producer instanceof DynamicEventProducer) {
            DynamicEventProducer eventProducer = (DynamicEventProducer) producer;
            switch (eventProducer.type) {
                case "type_jump":
                    onDealJumpEvent((DynamicJumpEvent) eventProducer.getEvent());
                    break;

                case "type_banner_loop":
                    onBannerLooped((BannerColorChangeModel) eventProducer.getEvent());
                    break;

                default:
                    break;
            }
        }
    }

    public void onBannerLooped(BannerColorChangeModel colorModel) {

    }

    /**
     * Commits the jump's tracking action with status "dynamic" when present, then opens the URL if
     * it is non-empty and the path otherwise, passing the action as an extra in both cases; the
     * event must not be null.
     */
    public void onDealJumpEvent(DynamicJumpEvent jumpEvent) {
        if (jumpEvent.action != null) {
            jumpEvent.action.startBuild().buildStatus("dynamic").commit();
        }
        RouteRequest request;
        if (!TextUtils.isEmpty(jumpEvent.url)) {
            request = RouterInitializer.createRouter(getContext()).url(jumpEvent.url);
            request.putExtra("com_quanoto_modules_track_skip_action", jumpEvent.action);
            request.open();
        } else {
            request = RouterInitializer.createRouter(getContext()).routeToPath(jumpEvent.path);
            request.putExtra("com_quanoto_modules_track_skip_action", jumpEvent.action);
            request.open();
        }
    }

    private void unregisterDynamicEvent() {
        if (mBusSupport == null) {
            return;
        }
        mBusSupport.unregister(mEventHandler);
    }

    /**
     * Each view creation builds a new wrapper and overwrites mEventHandler, which is the handler
     * onDestroyView unregisters.
     */
    private void registerDynamicEvent() {
        if (mBusSupport == null) {
            return;
        }
        mEventHandler = BusSupport.wrapEventHandler("event_type_normal",
                null, this, "onReceiveDynamicEvent");
        mBusSupport.register(mEventHandler);
    }

    /**
     * Binds the RecyclerView to the shared manager's engine and takes its engine and bus; if the
     * manager is null, both fields keep their previous values.
     */
    public void initDynamic() {
        HomeTangramManager tangranManager = HomeTangramManager.getInstance(getContext());
        if (tangranManager == null) {
            return;
        }
        tangranManager.bind(mRecyclerView);
        mTangramEngine = tangranManager.engine;
        mBusSupport = tangranManager.getBusSupport();
    }

    private Object getFirstCell() {
        List<BaseCell> components = getComponentList();
        if (CollectionUtils.isEmpty(components)) {
            return null;
        }
        return components.get(0);
    }

    /**
     * Parses DX template items from the response on a TaskExecutor task, away from the caller's
     * thread, and pre-downloads them when the manager has a preloader.
     */
    private void preHandleDX(final HomeTangramManager manager, final JSONArray array) {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                ArrayList<DXTemplateItem> dxTemplateItems = DxTemplateParser.parse(array);
                if (null != manager.dxPreloader) {
                    manager.dxPreloader.preDownloadTemplates(dxTemplateItems);
                }
            }
        });
    }

    /**
     * Clears the loading flag and finishes both refresh and load-more animations, whichever one
     * was running.
     */
    private void loadComplete() {
        mDataLoading = false;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onPullDownRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreData();
    }

    /**
     * Also resets HomeSearchHelper along with the data reload.
     */
    public void onPullDownRefresh() {
        refreshData(true);
        HomeSearchHelper.reset();
    }

    public void onHeaderMovingInner(RefreshHeader refreshHeader, boolean isDragging,
                                    float percent, int offset, int height, int maxDragHeight) {
        mHeaderOffset = offset;
    }

    /**
     * Replaces the card that contains the given cell with the cards parsed from the array, at the
     * same index; it returns when the adapter, the groups or the card cannot be found. The
     * adapter's group list is edited in place and then handed back to the engine.
     */
    private void updateWellChosenData(JSONArray array, BaseCell cell) {
        GroupBasicAdapter adapter = mTangramEngine.getService(GroupBasicAdapter.class);
        if (adapter == null) {
            return;
        }
        final List<Card> mDataList = adapter.getGroups();
        if (CollectionUtils.isEmpty(mDataList)) {
            return;
        }
        int index = mDataList.indexOf(cell.parent);
        if (index < 0) {
            return;
        }
        List<Card> cards = mTangramEngine.parseData(array);
        mDataList.remove(cell.parent);
        mDataList.addAll(index, cards);
        mTangramEngine.setData(mDataList);
    }

    /**
     * Replaces the first card whose extras bizId equals the given id with the parsed cards at the
     * same index; an empty bizId on a card never matches, and later matches are left alone.
     */
    public void updateBizIdData(JSONArray array, String bizId) {
        GroupBasicAdapter adapter = mTangramEngine.getService(GroupBasicAdapter.class);
        if (adapter == null) {
            return;
        }
        final List<Card> mDataList = adapter.getGroups();
        if (CollectionUtils.isEmpty(mDataList)) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            Object data = mDataList.get(i);
            if (!(data instanceof Card)) {
                continue;
            }
            Card card = (Card) data;
            String packModelId = card.extras.optString("bizId");
            if (!StringUtils.isNotEmpty(packModelId) || !packModelId.equals(bizId)) {
                continue;
            }
            List<Card> cards = mTangramEngine.parseData(array);
            mDataList.remove(card);
            mDataList.addAll(i, cards);
            mTangramEngine.setData(mDataList);
            break;
        }
    }

    /**
     * Ignored within 3000 ms of the last started request or while one is in flight. For example,
     * started at 10000 ms, a call at 12000 is ignored and one at 13500 proceeds. A non-empty
     * result replaces the matching card, and update errors are logged as warnings.
     */
    public void onPelriToCountDownRefresh(final String bizId) {
        long cur = System.currentTimeMillis();
        long temp = cur - time;
        if (temp < 3000) {
            return;
        }
        if (isCountDownRefreshing) {
            return;
        }
        isCountDownRefreshing = true;
        time = cur;
        mHomeManager.countDownRefresh(bizId, new HomeDataListeners.DataCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (!activityIsAlive()) {
                    return;
                }
                isCountDownRefreshing = false;
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        updateBizIdData(jsonArray, bizId);
                    } catch (Throwable t) {
                        ErrorReporter.logWarn(t);
                    }

                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!activityIsAlive()) {
                    return;
                }
                isCountDownRefreshing = false;
            }
        });

    }

    /**
     * Header movement records the offset and lets the background combine the header offset with
     * the list offset; refresh and load-more are handled through the OnRefreshLoadMoreListener
     * instead.
     */
    public SimpleMultiPurposeListener buildMultiPurposeListener() {
        return new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                onHeaderMovingInner(header, isDragging, percent, offset, height, maxDragHeight);
                if (mBgManager != null) {
                    mBgManager.onScrolled(offset, mScrollState.offset);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                super.onStateChanged(refreshLayout, oldState, newState);
                try {
                    if (newState == RefreshState.ReleaseToTwoLevel) {
                        //进入二楼
                    } else if (newState == RefreshState.ReleaseToRefresh) {

                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Shows the list at once and loads the cached cards into the engine; it does not touch
     * mDataLoading or the refresh animations.
     */
    private void handlerCacheSuccess(HomeResponseModel model) {
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        HomeTangramManager manager = HomeTangramManager.getInstance(getContext());
        if (manager != null) {
            manager.cacheData(model.dynamicJsonArray);
        }
        if (model.dynamicJsonArray != null) {
            mTangramEngine.setData(model.dynamicJsonArray);
        }
        mTangramEngine.refresh();
    }

    /**
     * Each flag is removed before it is acted on, so it fires once: "1" for the refresh flag
     * reloads and scrolls to the top, and "1" for the notify flag only redraws the adapter.
     */
    private void handleDXMsg() {
        Activity activity = getActivity();
        if (activity instanceof ChannelHost) {
            InfoChannel dxDataChannel = ((ChannelHost) activity).getDXDataChannel();
            if (dxDataChannel != null) {
                if ("1".equals(dxDataChannel.getInfo(false, "klflag_pageShouldRefresh"))) {
                    LogUtils.d("DXUserContext", "klflag_pageShouldRefresh 1");
                    dxDataChannel.removeInfo(false, "klflag_pageShouldRefresh");
                    refreshData(true);
                }
                if ("1".equals(dxDataChannel.getInfo(false, "klflag_pageShouldNotify"))) {
                    LogUtils.d("DXUserContext", "klflag_pageShouldNotify 1");
                    dxDataChannel.removeInfo(false, "klflag_pageShouldNotify");
                    if (mTangramEngine != null && mTangramEngine.getGroupBasicAdapter() != null) {
                        mTangramEngine.getGroupBasicAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * registerSticky delivers the latest sticky event of each subscribed type during registration,
     * before any view exists.
     */
    private void registerEventBus() {
        EventBus.getDefault().registerSticky(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A message with what 100 triggers a reload with scroll to top, except when its object is the
     * string "home_refresh" or "login_trigger_sku_pop_window"; it needs a live activity and a
     * built root view.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (!activityIsAlive()) {
            return;
        }
        if (getActivity() != null && null != msg) {
            if (mRootView == null) {
                return;
            }
            switch (msg.mWhat) {
                case 100:
                    if (!activityIsAlive()) {
                        return;
                    }
                    Object obj = msg.mObj;
                    if (obj instanceof String && (obj.equals("home_refresh") || msg.mObj.equals("login_trigger_sku_pop_window"))) {
                        //do nothing
                        return;
                    }
                    loadData(true, true);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Puts the status attribute on the builder before super runs.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (null == baseDotBuilder) {
            return;
        }
        baseDotBuilder.attributeMap.put("status", "dynamic");
        super.onVisibilityChanged(visible);
    }

    /**
     * Stores the key as a tag so its exposure can be reported now when visible, or on the next
     * onResume otherwise, then shows it in the title bar.
     */
    public void onEventMainThread(SearchHotKey output) {
        if (output == null) {
            return;
        }
        if (null != mTitleBarLayout) {
            mTitleBarLayout.setTag(R.id.search_hotkey_with_exposure, output);
            hotKeyExposureTrack();
            mTitleBarManager.showHotKey(output);
        }

    }

    /**
     * Any order event reloads the feed and scrolls to the top.
     */
    public void onEventMainThread(OrderEvent orderEvent) {
        LogUtils.d("HomeDynamicFragmentNew", "onEventMainThread order");
        if (orderEvent == null) {
            return;
        }
        if (!activityIsAlive()) {
            return;
        }
        loadData(true, true);
    }

    /**
     * Handles only opt type 1. While mHomeManager is null it returns without removing the sticky
     * event, leaving it for initData. Otherwise the event is consumed, and a reload happens only
     * when at least one parameter is non-null and the resulting pageParams is not empty.
     */
    public void onEventMainThread(JumpTargetTabEvent jumpEvent) {
        if (jumpEvent == null) {
            return;
        }

        if (1 == jumpEvent.getOptType()) {
            if (mHomeManager == null) {
                return;
            }
            EventBus.getDefault().removeStickyEvent(jumpEvent);
            String pageId = jumpEvent.mPageId;
            String resNonce = jumpEvent.mResNonce;
            String timeStamp = jumpEvent.mPreviewTimeStamp;
            if (pageId == null && resNonce == null && timeStamp == null) {
                return;
            }
            mHomeManager.setPageParams(pageId, resNonce, timeStamp);
            if (ObjectUtils.isEmpty(mHomeManager.pageParams)) {
                return;
            }
            loadData(true, true);
        }

    }

    /**
     * Retry from the no-network view resets paging and reloads.
     */
    @Override
    public void onReloading() {
        refreshData(true);
    }

    /**
     * Puts the manager's cached card array back into the engine when it is non-empty.
     */
    public void onEventMainThread(PelriToHomeRefreshEvent event) {
        if (mHomeManager.cachedJsonArray != null && mHomeManager.cachedJsonArray.length() > 0) {
            mTangramEngine.setData(mHomeManager.cachedJsonArray);
        }
    }

    /**
     * Only a String payload is treated as the bizId to refresh.
     */
    public void onEventMainThread(PelriToHomeCountDownEvent countDownEvent) {
        Object object = countDownEvent.getDataModel();
        if (object instanceof String) {
            onPelriToCountDownRefresh((String) object);
        }
    }

    /**
     * The sticky copy is removed so it is not delivered again. refreshTimeV5 is in seconds: 300
     * becomes 300000 ms. Zero or negative keeps the current interval.
     */
    public void onEventMainThread(HomeConfigModel configModel) {
        if (configModel == null) {
            return;
        }
        LogUtils.d("HomeDynamicFragmentNew", "onEventMainThread HomeConfigModel");
        EventBus.getDefault().removeStickyEvent(configModel);
        //修改刷新
        if (configModel.refreshTimeV5 > 0) {
            CHECK_REFRESH_HOME_INTERVAL = configModel.refreshTimeV5 * 1000;
        }
        mTitleBarManager.applyConfig(configModel);
        mBgManager.updateConfig(configModel);
    }

    /**
     * Passes showHotKey as the callback that receives the fetched default hot key.
     */
    private void showDefaultSearchHotKey() {
        HomeSearchHelper.fetch(mTitleBarManager::showHotKey);
    }

    /**
     * Installs the normal header and the header-motion listener, and turns off over-scroll bounce.
     */
    public void setRefreshHeader() {
        setNormalHeader();
        mRefreshLayout.setOnMultiPurposeListener(buildMultiPurposeListener());
        mRefreshLayout.setEnableOverScrollBounce(false);
    }
}
