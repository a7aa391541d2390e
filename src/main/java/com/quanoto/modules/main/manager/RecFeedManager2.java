/*
 * Builds and sends recommendation feed and tab requests to the gateway, and tracks the widgets of
 * one feed page. The request path is requestFeeds, then executeFeedRequest, then
 * buildFeedRequestWithCallback, then buildFeedRequest, and finally a QuanotoRequestEngine post.
 * preloadFeedList starts a pre-request early and stores its id under a key that bindPreloadedFeed
 * later consumes. Static maps hold these preload ids and the entrance of each feed type, shared by
 * all instances. Each instance registers with EventBus in its constructor and routes refresh and
 * holder events to its tab widget, its content widget and the registered content widgets until
 * release unregisters it.
 */
package com.quanoto.modules.main.manager;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.csection.container.RecFeedContentWidget;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.container.model.RecFeedTabWidgetParam;
import com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget;
import com.quanoto.modules.main.csection.event.RecFeedFeedbackEvent;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCRefreshEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.preload.PreRequestManager;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import account.ServiceRegistry;
import app.config.ConfigService;
import app.garrarex.PelriToManager;
import app.garrarex.EngineReadyListener;
import app.garrarex.TemplateCallbackRegistry;
import app.json.TimedJson;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.util2.MapUtils;
import feed.RecFeedPresenter;
import util.holder.InfoMapHolder;
import util.holder.ValueIndexHolder;
import util.holder.ValueIndexPair;
import app.util.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecFeedManager2 {
    /**
     * Static and shared by every manager instance; each refresh event received by any registered
     * manager calls all of them.
     */
    public static final List<Refreshable> refreshers = new ArrayList<>();
    // preload key -> id of the started pre-request
    public static final HashMap<String, String> preloadResponses = new HashMap<>();
    // feed type -> {entrance, trace id of the page span} that the page opening the feed set last
    private static final HashMap<Integer, String[]> entrances = new HashMap<>();

    /**
     * Set from outside; receives ValueIndexPair events and is cleared by release.
     */
    public RecFeedTabWidget tabWidget;
    /**
     * Receives ValueIndexHolder and InfoMapHolder events; null after release, when those events
     * are dropped.
     */
    public RecFeedContentWidget contentWidget;
    /**
     * Kept free of duplicates by addContentWidget and registerContentWidget; iterated over a copy
     * so callbacks can change it safely.
     */
    public final List<BaseContentRecyclerWidget> contentWidgets = new ArrayList<>();
    /**
     * Keys toggled through updateSelectedKey; a duplicate add has no effect, since this is a set.
     */
    public Set<String> selectedKeys = new HashSet<>();

    public RecFeedManager2() {
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the first page of 20 items with goodsId 0, with no callback and the default parser.
     * The result is read back only through bindPreloadedFeed. For example, feedType 3 with
     * callSource "cart" is stored under "preloadRecFeedList_3_cart". A second preload for the same
     * pair replaces the stored id.
     */
    public static void preloadFeedList(int feedType, String callSource, Map<String, String> extraHeaders) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageNo", "1");
        params.put("pageSize", "20");
        params.put("goodsId", 0);

        RequestBuilder<RecFeedResponse> req = buildFeedRequest(feedType, callSource, params, extraHeaders, null, null);
        String uuid = PreRequestManager.getInstance().startDeprecatedNetPreRequest(req, "recFeedList", 0);
        String key = "preloadRecFeedList_" + feedType + "_" + callSource;
        preloadResponses.put(key, uuid);
    }

    /**
     * The listener is called before the manager is returned, so the engine's widgets and handlers
     * are already registered when callers first use it. With no listener for "homec", the engine
     * has none of them.
     */
    public static PelriToManager createPelriToManager(Context context) {
        String templateUid = "homec";
        PelriToManager pelriToManager = new PelriToManager(context, templateUid);
        EngineReadyListener listener = TemplateCallbackRegistry.lookup(templateUid);
        if (listener != null) {
            listener.onEngineReady(pelriToManager.engineRouter);
        }
        return pelriToManager;
    }

    /**
     * 3 and 7 are PelriTo "ap" units converted to pixels for the current screen.
     */
    public static int getSmallSpacingPx() {
        return DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 3.0f);
    }

    public static int getLargeSpacingPx() {
        return DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 7.0f);
    }

    /**
     * Mutates the caller's recommendFeedsParam by adding tabId for home feeds, then wraps that map
     * under the "recommendFeedsParam" body key. The callback may be null, in which case both
     * success and error results are dropped.
     */
    public static RequestBuilder<RecFeedResponse> buildFeedRequest(int feedType, String callSource, Map<String, Object> recommendFeedsParam, Map<String, String> extraHeaders, CallbackHolder.Callback2<RecFeedResponse> callback, QuanotoResponseParser<RecFeedResponse> parser) {
        RequestBuilder<RecFeedResponse> req = new RequestBuilder<>();
        if (parser != null) {
            req.setParser(parser);
        } else {
            req.setParser(createFeedParser());
        }

        // Adapts the engine's callback to the optional Callback2; the null check runs on every
        // response, not when the request is built.
        req.setCallback(new QuanotoRequestEngine.ResponseCallback<RecFeedResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg, Object extra) {
                CallbackHolder.Callback2 cb = callback;
                if (cb != null) {
                    cb.onFail(errorCode, errorMsg);
                }

            }

            @Override
            public void onSuccess2(RecFeedResponse t) {
                CallbackHolder.Callback2 cb = callback;
                if (cb != null) {
                    cb.onSuccess(t);
                }

            }
        });

        // feed type selects the gateway path; the home feed (1 and unknown types) also sends its tab id
        switch (feedType) {
            // The config value must be exactly true to choose the reccompose path; a null or false
            // value falls back to the dgmobile path.
            case 1:
                Boolean b = ServiceRegistry.getService(ConfigService.class)
                        .observeConfigGroup(
                                "directConnectEnable",
                                "kl_home_recommend_gw_config",
                                Boolean.class,
                                null
                        );
                if (b != null && b) {
                    req.setDomain("/gw/reccompose/recommendFeeds/getAppHomeCRecommendFeeds");
                } else {
                    req.setDomain("/gw/dgmobile/recommendFeeds/getAppHomeCRecommendFeeds");
                }
                // callSource doubles as the tab id, so home feed callers must pass the tab id
                // here.
                recommendFeedsParam.put("tabId", callSource);
                break;
            case 2:
                req.setDomain("/gw/dgmobile/recommendFeeds/getPersonalCenterRecommendFeeds");
                break;
            case 3:
                req.setDomain("/gw/dgmobile/recommendFeeds/getCartRecommendFeeds");
                break;
            case 4:
                req.setDomain("/gw/dgmobile/recommendFeeds/getGoodsDetailRecommendFeeds");
                break;
            case 5:
                req.setDomain("/gw/dgmobile/recommendFeeds/getMyOrderRecommendFeeds");
                break;
            case 6:
                req.setDomain("/gw/dgmobile/recommendFeeds/getOrderDetailRecommendFeeds");
                break;
            case 7:
                req.setDomain("/gw/dgmobile/recommendFeeds/getLogisticsRecommendFeeds");
                break;
            case 8:
                req.setDomain("/gw/dgmobile/recommendFeeds/getCommonRecommendFeeds");
                break;
            // Any feed type without its own case, such as 0 or 9, gets the same home path
            // selection and tabId as case 1.
            default:
                Boolean b2 = ServiceRegistry.getService(ConfigService.class)
                        .observeConfigGroup(
                                "directConnectEnable",
                                "kl_home_recommend_gw_config",
                                Boolean.class,
                                null
                        );
                if (b2 != null && b2) {
                    req.setDomain("/gw/reccompose/recommendFeeds/getAppHomeCRecommendFeeds");
                } else {
                    req.setDomain("/gw/dgmobile/recommendFeeds/getAppHomeCRecommendFeeds");
                }
                recommendFeedsParam.put("tabId", callSource);
                break;
        }
        req.setMethod(ApiHosts.getGatewayHost());
        // extraHeaders is null for every request except a preload that passes a map.
        req.setFormParams(extraHeaders);
        Map<String, Object> body = new HashMap<>();
        body.put("recommendFeedsParam", recommendFeedsParam);
        req.setBody(body);
        return req;
    }

    /**
     * Delegates parsing of the raw string to RecFeedPresenter.parseResponse.
     */
    public static QuanotoResponseParser<RecFeedResponse> createFeedParser() {
        return new JsonResponseParser<RecFeedResponse>() {

            @Override
            public RecFeedResponse onSimpleParse(String response) {
                return RecFeedPresenter.parseResponse(response);
            }
        };
    }

    /**
     * Same as requestFeeds with no goodsIdList.
     */
    public static void requestFeedsByGoods(int feedType, int pageNo, String callSource, String logTraceId, long goodsId, CallbackHolder.Callback2<RecFeedResponse> callback, QuanotoResponseParser<RecFeedResponse> parser) {
        requestFeeds(feedType, pageNo, callSource, logTraceId, goodsId, null, callback, parser);
    }

    /**
     * The map entry named "callSource" carries logTraceId, while the callSource argument goes on
     * to become the tab id on home feeds.
     */
    public static void requestFeeds(int feedType, int pageNo, String callSource, String logTraceId, long goodsId, ArrayList<String> goodsIdList, CallbackHolder.Callback2<RecFeedResponse> callback, QuanotoResponseParser<RecFeedResponse> parser) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "20");
        params.put("callSource", logTraceId);
        params.put("goodsId", goodsId);
        // goodsIdList is sent only when it is non-empty; otherwise only the single goodsId is
        // sent.
        if (!ListUtils.isEmptyCollection(goodsIdList)) {
            params.put("goodsIdList", goodsIdList);
        }

        executeFeedRequest(feedType, callSource, params, callback, parser);
    }

    /**
     * When MapUtils reports requestParams empty, nothing is sent and the callback is never called.
     */
    public static void executeFeedRequest(int feedType, String tabId, Map<String, Object> requestParams, CallbackHolder.Callback2<RecFeedResponse> callback, QuanotoResponseParser<RecFeedResponse> parser) {
        if (!MapUtils.isEmptyMap(requestParams)) {
            RequestBuilder<RecFeedResponse> req = buildFeedRequestWithCallback(feedType, tabId, requestParams, callback, parser);
            (new QuanotoRequestEngine()).post(req);
        }
    }

    public static RequestBuilder<RecFeedResponse> buildFeedRequestWithCallback(int feedType, String callSource, Map<String, Object> recommendFeedsParam, CallbackHolder.Callback2<RecFeedResponse> callback, QuanotoResponseParser<RecFeedResponse> parser) {
        return buildFeedRequest(feedType, callSource, recommendFeedsParam, null, callback, parser);
    }

    public static RecFeedContentWidgetParam createFeedContentParam(int param, PelriToManager manager) {
        RecFeedContentWidgetParam widgetParam = new RecFeedContentWidgetParam();
        widgetParam.feedType = param;
        widgetParam.pelriToManager = manager;
        return widgetParam;
    }

    /**
     * The isFromCache flag is ignored, so cached and network results reach the callback the same
     * way; with a null callback the results are dropped.
     */
    public static void requestFeedTabs(final CallbackHolder.Callback2<RecFeedTabModel> callback, QuanotoResponseParser<RecFeedTabModel> parser) {
        RequestBuilder<RecFeedTabModel> req = new RequestBuilder<>();
        req.setMethod(ApiHosts.getGatewayHost());
        req.setDomain("/gw/dgmobile/home/c/tabs");
        req.setContentType("/gw/dgmobile/home/c/tabs");
        if (parser != null) {
            req.setParser(parser);
        } else {
            req.setParser(createTabParser());
        }

        req.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<RecFeedTabModel>() {

            @Override
            public void onErrorWithFlag(int errCode, String errMsg, Object extra, boolean isFromCache) {
                if (callback == null) {
                    return;
                }
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccessWithFlag(RecFeedTabModel model, boolean isFromCache) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(model);
            }
        });
        (new QuanotoRequestEngine()).post(req);
    }

    public static QuanotoResponseParser<RecFeedTabModel> createTabParser() {
        return new JsonResponseParser<RecFeedTabModel>() {

            @Override
            public RecFeedTabModel onSimpleParse(String response) throws Exception {
                // A parse failure returns null instead of throwing, so onSuccessWithFlag may pass
                // a null model to the callback if the engine forwards it. responseString keeps the
                // raw JSON alongside the parsed tabs.
                try {
                    RecFeedTabModel model = TimedJson.parseBean(response, RecFeedTabModel.class);
                    model.responseString = response;
                    return model;
                } catch (Exception e) {
                    return null;
                }

            }
        };
    }

    public static RecFeedTabWidgetParam createFeedTabParam(boolean param) {
        RecFeedTabWidgetParam tabWidgetParam = new RecFeedTabWidgetParam();
        tabWidgetParam.isDisableDesc = param;
        return tabWidgetParam;
    }

    public static void preloadFeedListWithoutParams(int feedType, String callSource) {
        preloadFeedList(feedType, callSource, null);
    }

    // Observes the preloaded response of this feed, if a preload was started for it.
    public static boolean bindPreloadedFeed(int feedType, String callSource, LifecycleOwner lifecycleOwner, Observer observer) {
        String key = "preloadRecFeedList_" + feedType + "_" + callSource;
        String requestTag = preloadResponses.remove(key);
        boolean result = false;
        if (StringHelper.isNotEmpty(requestTag)) {
            LiveData<?> liveData = PreRequestManager.getInstance().getSingleLiveData(requestTag);
            if (liveData != null) {
                liveData.observe(lifecycleOwner, observer);
                result = true;
            }
        }
        return result;
    }

    /**
     * Creates a one-tab model, for example to show a single fixed tab without a tabs request. Note
     * that desc is stored in the icon field.
     */
    public static RecFeedTabModel createFeedTab(int tabType, String title, String desc, String sellPoint) {
        RecFeedTabModel.TabModel model = new RecFeedTabModel.TabModel();
        model.type = tabType;
        model.title = title;
        model.icon = desc;
        model.sellPoint = sellPoint;
        ArrayList<RecFeedTabModel.TabModel> list = new ArrayList<>();
        list.add(model);
        RecFeedTabModel recModel = new RecFeedTabModel();
        recModel.tabs = list;
        return recModel;
    }

    /**
     * Unregistering balances the constructor's registration, so EventBus no longer delivers events
     * to this instance; any exception from it is ignored so the widget cleanup below still runs.
     */
    public void release() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }

        tabWidget = null;
        contentWidget = null;
        clearState();
    }

    public void refreshWidgets() {
        notifyScrollToInit();
    }

    /**
     * Widgets reset first; the scroll is then posted 100 ms later on the view's handler. A view
     * with no handler, such as one not attached, is not scrolled.
     */
    public void scrollToTop(final RecyclerView recyclerView) {
        refreshWidgets();
        if (recyclerView == null) {
            return;
        }

        Handler handler = recyclerView.getHandler();
        if (handler == null) {
            return;
        }

        handler.postDelayed(() -> scrollToTopPosition(recyclerView), 100L);
    }

    public static void scrollToTopPosition(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }

    public boolean containsSelectedKey(String key) {
        return selectedKeys.contains(key);
    }

    public void addSelectedKey(String key) {
        updateSelectedKey(key, true);
    }

    public void addContentWidget(BaseContentRecyclerWidget widget) {
        if (!contentWidgets.contains(widget)) {
            contentWidgets.add(widget);
        }
    }

    /**
     * needContain true adds the key and false removes it; removing a missing key has no effect.
     */
    public void updateSelectedKey(String key, boolean needContain) {
        if (needContain) {
            selectedKeys.add(key);
        } else {
            selectedKeys.remove(key);
        }
    }

    /**
     * Iterates over a copy so a widget that adds or removes content widgets during its callback
     * cannot break the loop.
     */
    public final void notifyScrollToInit() {
        List<BaseContentRecyclerWidget> containerContentList = new ArrayList<>(contentWidgets);

        for (int i = 0; i < containerContentList.size(); i++) {
            BaseContentRecyclerWidget widget = containerContentList.get(i);
            widget.onRecFeedScrollToInit();
        }

    }

    /**
     * The page that holds this manager's feed scrolled: every content widget's cell click handler
     * resets, as it does when the feed list itself changes scroll state.
     */
    public void onScrollStateChanged() {
        List<BaseContentRecyclerWidget> widgets = new ArrayList<>(contentWidgets);
        for (BaseContentRecyclerWidget widget : widgets) {
            // Null widgets and widgets without a click handler are skipped.
            if (widget != null && widget.getHomeCCellClickHandler() != null) {
                widget.getHomeCCellClickHandler().reset();
            }
        }
    }

    /**
     * Records where the feed of feedType is opened from (e.g. the cart: 3, "1") and the trace id of
     * the opening page's span; a later call for the same feed type replaces it.
     */
    public static void setEntrance(int feedType, String entrance, String traceId) {
        entrances.put(feedType, new String[]{entrance, traceId});
    }

    /** The entrance last set for feedType, or null. */
    public static String getEntrance(int feedType) {
        String[] value = entrances.get(feedType);
        return value == null ? null : value[0];
    }

    /** The trace id last set with the entrance of feedType, or null. */
    public static String getEntranceTraceId(int feedType) {
        String[] value = entrances.get(feedType);
        return value == null ? null : value[1];
    }

    public void clearState() {
        contentWidgets.clear();
        selectedKeys.clear();
    }

    public void registerContentWidget(BaseContentRecyclerWidget widget) {
        if (!contentWidgets.contains(widget))
            contentWidgets.add(widget);
    }

    /**
     * EventBus calls the onEventMainThread methods on the main thread. Static refreshers run
     * first, then each content widget, both over copies of their lists.
     */
    public void onEventMainThread(PelriToHomeCRefreshEvent event) {
        if (refreshers.size() > 0) {
            List<Refreshable> refreshableList = new ArrayList<>(refreshers);
            for (int i = 0; i < refreshableList.size(); i++) {
                refreshableList.get(i).refresh();
            }
        }
        if (contentWidgets.size() > 0) {
            List<BaseContentRecyclerWidget> containerContentList = new ArrayList<>(contentWidgets);
            for (int i = 0; i < containerContentList.size(); i++) {
                BaseContentRecyclerWidget widget = containerContentList.get(i);
                widget.onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(ValueIndexHolder event) {
        if(event == null){
            return;
        }
        // Read once into a local so a release during the call cannot null it between the check and
        // the use.
        RecFeedContentWidget recFeedContentWidget = this.contentWidget;
        if(recFeedContentWidget != null){
            recFeedContentWidget.onEvent(event);
        }
    }
    public void onEventMainThread(InfoMapHolder event) {
        if(event == null){
            return;
        }
        RecFeedContentWidget recFeedContentWidget = this.contentWidget;
        if(recFeedContentWidget != null){
            recFeedContentWidget.onEventMainThread(event);
        }
    }

    public void onEventMainThread(ValueIndexPair event) {
        if(event == null){
            return;
        }
        // Only the tab widget handles ValueIndexPair events; nothing is done before it is set or
        // after release.
        RecFeedTabWidget recFeedTabWidget = tabWidget;
        if(recFeedTabWidget != null){
            recFeedTabWidget.onEvent(event);
        }
    }

    /**
     * Any registered subscriber of RecFeedFeedbackEvent receives the goods id; this class has no
     * handler for it.
     */
    public static void postFeedbackEvent(long goodsId) {
        EventBus.getDefault().post(new RecFeedFeedbackEvent(goodsId));
    }

    public static void unregisterRefreshable(Refreshable refreshable) {
        refreshers.remove(refreshable);
    }

    /**
     * No duplicate check, so a Refreshable added twice is refreshed twice per event; it should be
     * removed with unregisterRefreshable when done, since the list is static.
     */
    public static void registerRefreshable(Refreshable refreshable) {
        refreshers.add(refreshable);
    }

    /**
     * Implemented by objects that need to reload when a PelriToHomeCRefreshEvent arrives.
     */
    public interface Refreshable {
        void refresh();
    }
}
