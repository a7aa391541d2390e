/*
 * Drives the home page: it shows cached data first and then fetches from the network through
 * HomeV7Repository, renders each response into the fragment and pushes its config into the banner,
 * top bar, refresh interval and gray mode. EventBus events trigger the other updates: a jump
 * event, a message, an order event or a countdown event leads to a full or per-module refetch, and
 * merge events patch the component cache in place. Scroll callbacks from the fragment's listeners
 * feed header alpha, banner offset and the floating state of the feed tab. isLoading, mHomeModel,
 * mIsHeaderShow and isEnableRefreshFlag carry state between these paths. The constructor registers
 * with the bus, and only onDestroy unregisters.
 */
package com.quanoto.modules.main.controller;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.pelrito.ability.event.AKMsgEvent;
import com.quanoto.modules.dynamicContainer.PaddingListener;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollListener;
import com.quanoto.modules.event.JumpTargetTabEvent;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCountDownEvent;
import com.quanoto.modules.main.manager.FloatAdvertiseManager;
import com.quanoto.modules.main.manager.FloatBottomBarManager;
import com.quanoto.modules.main.manager.HomeEvneLorManager;
import com.quanoto.modules.main.manager.HomePromotionBanner;
import com.quanoto.modules.main.manager.HomeTopBarManagerV7;
import com.quanoto.modules.main.manager.RecFeedManager;
import com.quanoto.modules.main.manager.SearchHintRotator;
import com.quanoto.modules.main.model.HomeV7ConfigModel;
import com.quanoto.modules.main.model.HomeV7ResponseModel;
import com.quanoto.modules.main.model.advertise.FloatBottomBar;
import com.quanoto.modules.speed.HomeCacheValue;
import com.quanoto.modules.track.UTTrackHelper;
import com.bradelor.indicator.HomeBannerPrefetcher;
import com.taobao.android.ultron.common.model.IDMComponent;

import config.AppConfig;
import app.fenmenix.FloatAdvertiseManagerProvider;
import app.fenmenix.FloatViewBinder;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.RefreshStateListener;
import com.quanoto.modules.track.TrackUtils;
import app.track2.PageTracker;
import app.util.StringHelper;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 presenter
 */
public class HomePresenter {

    /**
     * Staleness window in milliseconds for refreshIfStale. It starts at 600000 (10 × 60 × 1000)
     * and is replaced by refreshTime × 1000 after each successful fetch with a config. It is
     * static, so it is shared by every instance, and a value of zero or below turns the check off.
     */
    public static long sCheckRefreshTimeInterval = 10 * 60 * 1000;
    /**
     * Time of the last call that isRapidRepeat accepted; it is static and shared by every caller.
     */
    public static long sLastClickTime = 0;
    /**
     * elapsedRealtime of the last refresh, compared with sCheckRefreshTimeInterval. It round-trips
     * through saveState and restoreState, so staleness survives recreation.
     */
    public long sLastRefreshTime;
    public final HomePromotionBanner pageContainer;
    public final FloatBottomBarManager floatBarManager;
    /**
     * Merged component data. Module refetches and merge events write into it before the whole
     * thing is re-rendered, and onFetchFailed checks whether it is empty to decide on the
     * no-network page.
     */
    public final UltronDataWrapper componentCache = new UltronDataWrapper();
    public final SearchHintRotator scrollManager;
    public final HomeEvneLorManager trackManager;
    public final Activity activity;
    public final HomeDynamicFragmentV7 fragment;
    public final HomeTopBarManagerV7 headerManager;
    /**
     * True while a full fetch is in flight, so refreshIfStale does not start a second one. Both
     * fetch outcomes clear it, but only after their check that the activity is alive.
     */
    public boolean isLoading;
    /**
     * Extra request parameters, set only by the JumpTargetTabEvent handler. A non-empty map
     * switches the request to mode 1 and is cleared after each fetch outcome.
     */
    public Map<String, String> mExtraParams;
    public HomeV7ResponseModel mHomeModel;
    /**
     * Whether the feed tab is currently floating over the collapsed header.
     */
    public boolean mIsHeaderShow = false;
    /**
     * Lets updateGrayMode act only when the server's gray flag actually changes.
     */
    public boolean mIsGrey = false;
    /**
     * Set when scrollToTopAndRefresh ran while pull-to-refresh was disabled. The next offset
     * change that finds refresh enabled consumes it, and onResume discards it.
     */
    public boolean isEnableRefreshFlag = false;

    public HomePresenter(HomeDynamicFragmentV7 fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
        // A null argument throws only in debug builds; release builds carry on with the null
        // reference.
        if (fragment == null || activity == null) {
            if (AppConfig.debug) {
                throw new RuntimeException("fragment and mainActivity can not be null in HomePresenter");
            }
        }
        this.headerManager = new HomeTopBarManagerV7(activity);
        this.floatBarManager = new FloatBottomBarManager(activity);
        this.pageContainer = new HomePromotionBanner();
        trackManager = new HomeEvneLorManager();
        scrollManager = new SearchHintRotator(headerManager);
        // Sticky registration delivers the latest sticky JumpTargetTabEvent or FloatBottomBar
        // right away. The bus keeps a reference to this presenter until onDestroy unregisters it.
        EventBus.getDefault().registerSticky(this);
    }

    public static void clearGrayscale(View view) {
        if (view == null) {
            return;
        }
        // Dropping back to no layer also drops the paint, and with it the color filter that
        // setGrayscale attached.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * Returns true for a call within 1000 ms of the last accepted one, and a repeat does not move
     * that timestamp. For example, calls at T, T+600 and T+1100 give false, true and false. A zero
     * or negative gap counts as not repeated.
     */
    public static boolean isRapidRepeat() {
        long currentClickTime = System.currentTimeMillis();
        long spaceTime = currentClickTime - sLastClickTime;
        if (0 < spaceTime && spaceTime < 1000) {
            return true;
        }
        sLastClickTime = currentClickTime;
        return false;
    }

    /**
     * 设置灰色置灰
     */
    public static void setGrayscale(View view) {
        if (view == null) {
            return;
        }
        // 去色 同时保留原来的透明度
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        ColorMatrix saturationMatrix = new ColorMatrix();
        // Saturation 0 reduces every color to its gray value; alpha is untouched.
        saturationMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        // A hardware layer drawn with this paint filters the view and all of its children at once.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 上报AbTest的唯一key
     */
    public static void activateAbTests(HomeV7ResponseModel model) {
        // Requires model.homeConfigV7 to be non-null; onFetchSuccess calls this only inside its
        // own check of that field.
        List<String> keys = model.homeConfigV7.abTrackData;
        if (keys == null) {
            return;
        }
        for (String experimentKey : keys) {
            if (!TextUtils.isEmpty(experimentKey)) {
                UTABTest.activateServer(experimentKey);
            }
        }
    }

    /**
     * 展示缓存数据，首页启动时调用
     */
    public void loadCachedThenFetch() {
        // Prefers the in-memory snapshot and falls back to the disk or asset copy. A caching
        // network fetch always follows, so the cached content is replaced when the response
        // arrives.
        Object snapshot = HomeCacheValue.getValue(HomeCacheValue.KEY_HOME_RESPONSE);
        HomeV7ResponseModel cached = snapshot instanceof HomeV7ResponseModel
                ? (HomeV7ResponseModel) snapshot
                : HomeV7Repository.loadCachedHomeModel();
        if (cached != null) {
            renderModel(cached);
        }
        fetchHomeData(true, false);
    }

    public void bindViews(LinearLayout headerView, FrameLayout contentView, FrameLayout floatBarContainer) {
        headerManager.initTopBar(headerView);
        pageContainer.bind(contentView);
        floatBarManager.container = floatBarContainer;
    }

    /**
     * withCache makes the repository write a successful response to disk; triggerScrollToTop
     * scrolls the fragment up after rendering.
     */
    public void fetchHomeData(final boolean withCache, final boolean triggerScrollToTop) {
        isLoading = true;
        TrackUtils.trackEvent("homev7_fetchdata", "request", null, null);
        HomeV7Repository.fetchHome(withCache, mExtraParams, fragment, new CallbackHolder.ResultListener<HomeV7ResponseModel>() {
            @Override
            public void onResultFail(int code, String msg, Object extra, boolean closePage) {
                Map<String, String> map = new HashMap<>();
                map.put("code", String.valueOf(code));
                map.put("msg", msg);
                TrackUtils.trackEvent("homev7_fetchdata", "fail", null, map);
                onFetchFailed(msg, code);
            }

            @Override
            public void onResult(HomeV7ResponseModel model, boolean closePage) {
                // A missing model or homeData is handled as failure code -111, so the same failure
                // path runs as for a network error.
                if (model == null || model.homeData == null) {
                    TrackUtils.trackEvent("homev7_fetchdata", "empty", null, null);
                    onFetchFailed("response is null", -111);
                    return;
                }
                // A non-empty mExtraParams at this point comes from a jump event, so a long toast
                // is shown before rendering.
                if (mExtraParams != null && mExtraParams.size() > 0) {
                    ToastUtils.showResToastWithDuration(R.string.home_presenter_text_1, Toast.LENGTH_LONG);
                }
                TrackUtils.trackEvent("homev7_fetchdata", "success", null, null);
                // closePage arrives as the fromCache argument; handleHomeResponse always passes
                // false.
                onFetchSuccess(model, closePage, triggerScrollToTop);
            }
        });
    }

    public void scrollToTopAndRefresh() {
        // The feed tab is tinted light gray before either branch runs.
        fragment.updateFeedTabColor(android.graphics.Color.rgb(240, 240, 240));

        // When the tab is not floating, a disabled refresh defers the refresh to onOffsetChanged;
        // otherwise the refresh starts right away. If a request is already pending, no new
        // auto-refresh starts here.
        if (!mIsHeaderShow) {
            if (!fragment.isEnableRefresh()) {
                isEnableRefreshFlag = true;
            }
            fragment.scrollToTop();

            if (!isEnableRefreshFlag) {
                fragment.autoRefresh();
            }
        } else {
            // When the tab is floating, the page only scrolls up and drops the floating state,
            // with no refresh.
            fragment.scrollToTop();
            resetFeedTabState();
        }
    }

    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The key must match the one saveState writes.
        if (bundle.containsKey("mLastCheckHomerefreshTime")) {
            sLastRefreshTime = bundle.getLong("mLastCheckHomerefreshTime");
        }
    }

    public void onResume() {
        // Order matters: the stale check may start a full fetch, then exposure tracking runs, then
        // per-module updates go out based on the current mHomeModel.
        refreshIfStale();
        trackManager.trigger(fragment.getActivity());
        fetchUpdateModules();

        headerManager.refreshConfig();

        // Float ads load when this presenter has a float bar container, or else when the
        // activity's provider reports a float view.
        if (this.floatBarManager != null && this.floatBarManager.hasContainer()) {
            FloatAdvertiseManager.loadFloatAdvertise();
        } else if (getFenmeNixListener() != null && getFenmeNixListener().get() != null && getFenmeNixListener().get().hasFloat()) {
            FloatAdvertiseManager.loadFloatAdvertise();
        }

        scrollManager.start();
        isEnableRefreshFlag = false;
    }

    /**
     * Pairs with onResume: stops the search hint rotation while the page is paused.
     */
    public void stopAutoScroll() {
        scrollManager.stop();
    }

    public void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putLong("mLastCheckHomerefreshTime", sLastRefreshTime);
    }

    public final void resetFeedTabState() {
        // Unfloats the tab and tells the controller with (false, true), the same call
        // updateFeedTabTopState makes when the tab scrolls back down.
        mIsHeaderShow = false;
        if (getFeedTabController() != null) {
            getFeedTabController().onFloatStateChanged(false, true);
        }
    }

    public final void trackPageScm(HomeV7ResponseModel model) {
        if (model == null) {
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        // pageScm is added only when present; otherwise the page params are updated with an empty
        // map.
        if (StringHelper.isNotEmpty(model.pageScm)) {
            map.put("pageScm", model.pageScm);
        }
        PageTracker.skipPageBack(fragment);
        PageTracker.updatePageUtParams(fragment, map);
    }

    public final void updateRefreshConfig(HomeV7ConfigModel configModel) {
        if (configModel == null) {
            return;
        }
        // Restarts the staleness clock, so a fresh response postpones the next stale refresh by
        // the new window; for example, refreshTime 300 gives 300000 ms.
        sLastRefreshTime = SystemClock.elapsedRealtime();
        sCheckRefreshTimeInterval = configModel.refreshTime * 1000;
    }

    public final void updateGrayMode(HomeV7ConfigModel configModel) {
        if (configModel == null) {
            return;
        }
        // Only transitions touch the views: both the fragment root and the activity tab bar. The
        // tab bar is null outside MainActivity, and the helpers ignore null.
        if (configModel.homeGray) {
            if (!this.mIsGrey) {
                mIsGrey = true;
                setGrayscale(fragment.getView());
                setGrayscale(getTabView2());
            }
        } else {
            if (this.mIsGrey) {
                mIsGrey = false;
                clearGrayscale(fragment.getView());
                clearGrayscale(getTabView2());
            }
        }
    }

    @Deprecated
    public final void fetchModules(final ArrayList<String> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }

        // Requests only the given tags; a failure is ignored and the current data stays on screen.
        HomeV7Repository.fetchModules(tags, fragment, new CallbackHolder.ResultListener<HomeV7ResponseModel>() {
            @Override
            public void onResultFail(int code, String msg, Object extra, boolean closePage) {

            }

            @Override
            public void onResult(HomeV7ResponseModel model, boolean closePage) {
                if (model == null || model.homeData == null) {
                    return;
                }
                // Each tag is resolved to its component data keys, and those keys are overwritten
                // from the response. The full cached data is then rendered again.
                for (String tag : tags) {
                    ArrayList<String> keys = componentCache.findComponentTags(tag);
                    componentCache.updateDataKeys(keys, model.homeData);
                }

                fragment.renderData(componentCache.data);
            }
        });
    }

    public void onEventMainThread(PelriToHomeCountDownEvent event) {
        // The payload is taken as a bizId string, mapped to one module tag, and only that module
        // is refetched; other payload types do nothing.
        Object arg = event.getDataModel();
        if (arg instanceof String) {
            String bizId = (String) arg;
            ArrayList<String> tags = new ArrayList<>();
            String tag = componentCache.findModuleTag(bizId);
            if (tag != null) {
                tags.add(tag);
                fetchModules(tags);
            } else {
                Log.e("HomePresenter", "没有找到对应组件:" + bizId);
            }
        }
    }

    public final void fetchUpdateModules() {
        HomeV7ResponseModel cache = mHomeModel;
        if (cache == null) {
            return;
        }
        HomeV7ConfigModel config = cache.homeConfigV7;
        if (config == null) {
            return;
        }
        // Only tags the component cache already knows are requested. For example, updateModuleTags
        // [a, b] with only a known fetches [a], and with neither known fetches nothing.
        if (config.updateModuleTags != null && config.updateModuleTags.size() > 0) {
            ArrayList<String> tags = new ArrayList();
            for (String tag : config.updateModuleTags) {
                if (componentCache.hasModuleTag(tag)) {
                    tags.add(tag);
                }
            }
            if (tags.size() > 0) {
                fetchModules(tags);
            }
        }
    }

    public final void updateFeedTabTopState() {
        int screenLocation = fragment.getRecFeedTabTop();
        // A tab top at or below the collapsed header height floats the tab and turns it white; a
        // larger top unfloats it and makes it light gray. Both happen only on a state change, and
        // -2 never floats. For example, with height 200, a top of 150 floats and a top of 260
        // unfloats.
        if (screenLocation <= HomeTopBarManagerV7.Statics.getCollapsedTotalHeight() && screenLocation != -2) {
            if (!mIsHeaderShow) {
                mIsHeaderShow = true;
                if (getFeedTabController() != null) {
                    getFeedTabController().onFloatStateChanged(true, true);
                }
                fragment.updateFeedTabColor(android.graphics.Color.WHITE);
            }
        } else if (screenLocation > HomeTopBarManagerV7.Statics.getCollapsedTotalHeight() && mIsHeaderShow) {
            mIsHeaderShow = false;
            if (getFeedTabController() != null) {
                getFeedTabController().onFloatStateChanged(false, true);
            }
            fragment.updateFeedTabColor(android.graphics.Color.rgb(245, 245, 245));
        }
    }

    public final void refreshIfStale() {
        // A zero or negative window disables the check, and an in-flight fetch is never doubled.
        if (sCheckRefreshTimeInterval <= 0 || isLoading) {
            return;
        }
        // With the default 600000 ms, a resume 11 minutes after the last refresh starts a caching
        // fetch that scrolls to top. The clock is reset first, so repeated resumes do not refetch.
        if (SystemClock.elapsedRealtime() - sLastRefreshTime > sCheckRefreshTimeInterval) {
            sLastRefreshTime = SystemClock.elapsedRealtime();
            fetchHomeData(true, true);
        }
    }

    public void onDestroy() {
        // Undoes the sticky registration from the constructor.
        EventBus.getDefault().unregister(this);
        pageContainer.reset();
    }

    /**
     * These lookups work only with a MainActivity host and return null for any other activity;
     * callers check for null.
     */
    public final FloatAdvertiseManagerProvider getFenmeNixListener() {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getImplementClass(FloatAdvertiseManagerProvider.class);
        }
        return null;
    }

    public final FloatViewBinder getFeedTabController() {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getImplementClass(FloatViewBinder.class);
        } else {
            return null;
        }
    }

    public final View getTabView2() {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getTabView();
        } else {
            return null;
        }
    }

    /**
     * Renders without clearing isLoading, setting the refresh window or activating AB tests; only
     * onFetchSuccess does those.
     */
    public final void renderModel(HomeV7ResponseModel cache) {
        // Late results after the activity has gone are dropped before they touch the fragment.
        if (!fragment.activityIsAlive()) {
            return;
        }
        if (cache == null || cache.homeData == null) {
            return;
        }
        trackPageScm(cache);
        fragment.finishRefresh();
        fragment.hideLoading();
        mHomeModel = cache;
        fragment.renderData(cache.homeData);
        if (cache.homeConfigV7 != null) {
            pageContainer.setConfig(cache.homeConfigV7);
            headerManager.setConfig(cache.homeConfigV7);
            updateGrayMode(cache.homeConfigV7);
        }
    }

    public final void onFetchFailed(String msg, int code) {
        if (!fragment.activityIsAlive()) {
            return;
        }
        isLoading = false;
        fragment.finishRefresh();
        if (!TextUtils.isEmpty(msg)) {
            // Error toasts are throttled by isRapidRepeat. Debug builds show the code and message;
            // release builds show a fixed resource text.
            if (!isRapidRepeat()) {
                if (AppConfig.debug) {
                    ToastUtils.showTextToast("code:" + code + "," + msg);
                } else {
                    ToastUtils.showResToast(R.string.message_4);
                }
            }
        }
        // The no-network page appears only when nothing is in the component cache; otherwise the
        // existing content stays.
        if (componentCache.isEmpty()) {
            fragment.showLoadingNoNet();
        }
        // Extra parameters are one-shot: they are cleared on failure as on success, so the next
        // fetch is back to mode 0.
        if (mExtraParams != null) {
            mExtraParams.clear();
        }
    }

    public final void onFetchSuccess(HomeV7ResponseModel cache, boolean fromCache, boolean triggerScrollToTop) {
        if (!fragment.activityIsAlive()) {
            return;
        }

        if (cache == null || cache.homeData == null) {
            return;
        }

        trackPageScm(cache);
        isLoading = false;
        fragment.finishRefresh();
        fragment.hideLoading();
        if (fromCache) {
            ToastUtils.showResToast(R.string.message_4);
        }

        mHomeModel = cache;
        // Exposure tracking is reset before the new data renders.
        UTTrackHelper.refreshExposure();
        fragment.renderData(mHomeModel.homeData);

        if (cache.homeConfigV7 != null) {
            pageContainer.setConfig(cache.homeConfigV7);
            headerManager.setConfig(cache.homeConfigV7);
            updateRefreshConfig(cache.homeConfigV7);
            updateGrayMode(cache.homeConfigV7);
            activateAbTests(cache);
        }
        if (mExtraParams != null) {
            mExtraParams.clear();
        }

        // Feed data loads only when fromCache is false.
        if (!fromCache) {
            RecFeedManager.shared().loadData();
        }

        if (triggerScrollToTop) {
            fragment.scrollToTop();
        }

        // Banners are prefetched for every model that passes the checks above.
        HomeBannerPrefetcher.INSTANCE.prefetchHomeBanners(cache);
    }

    public void onEventMainThread(AKMsgEvent event) {
        JSONObject data = event.getDataModel();
        // Only home_data_merge events with data are applied; their JSON merges into the component
        // cache and the full data is re-rendered.
        if (!"home_data_merge".equals(event.getType())) {
            return;
        }
        if (data == null) {
            return;
        }

        componentCache.updateData(data);
        fragment.renderData(componentCache.data);
    }

    public void onEventMainThread(JumpTargetTabEvent jumpTargetTabEvent) {
        // Only opt type 1 is handled. Removing the sticky copy stops the bus from delivering it
        // again on a later sticky registration.
        if (jumpTargetTabEvent == null || 1 != jumpTargetTabEvent.getOptType()) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(jumpTargetTabEvent);
        // Any one of page id, nonce or preview time starts a non-caching fetch that scrolls to
        // top. All three are put into the map, null values included.
        if (jumpTargetTabEvent.mPageId != null || jumpTargetTabEvent.mResNonce != null || jumpTargetTabEvent.mPreviewTimeStamp != null) {
            if (mExtraParams == null) {
                mExtraParams = new HashMap<>();
            }
            mExtraParams.put("pageId", jumpTargetTabEvent.mPageId);
            mExtraParams.put("resNonce", jumpTargetTabEvent.mResNonce);
            mExtraParams.put("previewTime", jumpTargetTabEvent.mPreviewTimeStamp);
            fetchHomeData(false, true);
        }
    }

    public void onEventMainThread(QuanotoMessage msgEvent) {
        // Messages with what 100 trigger a caching refresh that scrolls to top, except for the two
        // string payloads listed here.
        if (msgEvent.mWhat == 100) {
            if (msgEvent.mObj instanceof String && (msgEvent.mObj.equals("home_refresh") ||
                    msgEvent.mObj.equals("login_trigger_sku_pop_window"))) {
                return;
            }
            fetchHomeData(true, true);
        }
    }

    public void onEventMainThread(final OrderEvent event) {
        if (event == null) {
            return;
        }
        fetchHomeData(true, true);
    }

    public void onEventMainThread(final FloatBottomBar floatBarBean) {
        if (floatBarBean == null) {
            return;
        }
        // The sticky copy is removed first. A bar with both data and template is rendered;
        // otherwise the container is cleared.
        EventBus.getDefault().removeStickyEvent(floatBarBean);
        if (floatBarManager != null) {
            if (floatBarBean.getData() != null && floatBarBean.getTemplate() != null) {
                floatBarManager.renderBar(floatBarBean);
            } else {
                floatBarManager.clearContainer();
            }
        }
    }

    public void onScrollIdleHook() {
        scrollManager.stop();
    }

    public void bindComponents(JSONObject data, List<IDMComponent> components) {
        componentCache.bindData(data, components);
    }

    public RefreshStateListener createScrollListener() {
        // Pull-down movement shifts the banner container and sets the top bar alpha by the same
        // pixel offset.
        return new RefreshStateListener() {
            @Override
            public void onHeaderMoving(RefreshLayout refreshLayout, boolean isHeaderOrFooter, float headerHeight, int offset, int totalHeight, int totalScroll) {
                if (pageContainer != null) {
                    pageContainer.setTranslation(offset);
                }
                if (headerManager != null) {
                    headerManager.applyScrollAlpha(offset);
                }
            }
        };
    }

    public PaddingListener createOffsetListener() {
        // Forwards the total Y offset to the header and feed-tab logic.
        return (deltaX, deltaY, totalX, totalY) -> onDynamicScroll(deltaX, deltaY, totalX, totalY);
    }

    public PaddingListener createIdleListener() {
        // Forwards the total X value, the third argument, to the banner container.
        return (deltaX, deltaY, totalX, totalY) -> onNestedScroll(deltaX, deltaY, totalX, totalY);
    }

    public NestedScrollListener createScrollStateListener() {
        return state -> onScrollIdle(state);
    }

    private void onDynamicScroll(int deltaX, int deltaY, int totalX, int totalY) {
        // Posted to the root view, so the header and tab updates run later on the UI thread rather
        // than inside the scroll callback.
        fragment.mRootView.post(() -> onOffsetChanged(totalY));
    }

    private void onOffsetChanged(int newOffset) {
        HomeTopBarManagerV7 hm = headerManager;
        if (hm != null) {
            hm.onScrollChanged(newOffset);
        }
        // Starts the refresh that scrollToTopAndRefresh deferred, exactly once, as soon as
        // pull-to-refresh is enabled.
        if (isEnableRefreshFlag && fragment.isEnableRefresh()) {
            isEnableRefreshFlag = false;
            fragment.autoRefresh();
        }
        updateFeedTabTopState();
    }

    private void onNestedScroll(int idle1, int idle2, int idle3, int idle4) {
        HomePromotionBanner container = pageContainer;
        if (container != null) {
            container.onScroll(idle3);
        }
    }

    private void onScrollIdle(int state) {
        // Scroll state 0 resets the feed tabs only while the tab is not floating.
        if (state == 0 && !this.mIsHeaderShow) {
            RecFeedManager.shared().resetTabState();
        }
    }
}
