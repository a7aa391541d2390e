package com.quanoto.modules.seeding.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.tab.model.header.NavbarData;
import com.quanoto.modules.seeding.tab.model.header.SeedingBannerData;

import app.util.StringHelper;
import seeding.SeedingDataParser;
import seeding.SeedingCommentLoader;

/**
 * The community feed's shared data and requests. Search links: the jump url that the community
 * search's suggestions gave a first-level keyword (SeedingView.putExtra keeps it in the loader's
 * cache). A tab's feed request is sent by SeedingCategoryFragment with this manager's body
 * ({@link #mParams}) and loading flag ({@link #mIsLoading}); {@link FeedParser} keeps the
 * answer's paging context in the body for the next page, {@link FeedCallback} clears the flag.
 */
public class FeedManager {

    public static final String HOST = ApiHosts.getCommunityHost();

    /** Asks the feed for the home page's variant ("homePage": 1); nothing sets it. */
    public static boolean sHomePage;

    /** The body of the next feed request; a refresh starts it anew. */
    public JSONObject mParams;

    /** Set while a feed request of this manager is under way. */
    public boolean mIsLoading;

    /** The jump url remembered for the keyword, or null. */
    public static String getSearchLink(String keyword) {
        if (keyword == null) {
            return null;
        }
        Object link = SeedingCommentLoader.cache.get(keyword);
        return link instanceof String ? (String) link : null;
    }

    /** The community page's header data (search box, banner background). */
    public static void requestHomeData(boolean isGangG, RequestCallbacks.RequestCallback2<SeedingBannerData> callback) {
        RequestBuilder<SeedingBannerData> builder = new RequestBuilder<>();
        builder.setMethod(HOST).setPath(isGangG ? "/api/now/banner" : "/api/index/banner").setParams(null).setBody(new JSONObject());
        builder.setParser(new JsonResponseParser<SeedingBannerData>() {
            @Override
            public SeedingBannerData onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, SeedingBannerData.class);
            }
        });
        builder.setCallback(new Forward<>(null, callback));
        new QuanotoRequestEngine().post(builder);
    }

    /** The same header request, as the tab host asks for it. */
    public static void requestBannerData(boolean isGangG, RequestCallbacks.RequestCallback2<SeedingBannerData> callback) {
        requestHomeData(isGangG, callback);
    }

    /** The tab bar of the community page (of a field, when fieldId is given). */
    public void requestNavbarData(boolean isGangG, String fieldId, RequestCallbacks.RequestCallback2<NavbarData> callback) {
        JSONObject body = new JSONObject();
        if (!StringHelper.isEmptyChars(fieldId)) {
            body.put("fieldId", fieldId);
        }
        RequestBuilder<NavbarData> builder = new RequestBuilder<>();
        builder.setMethod(HOST).setPath(isGangG ? "/api/now/navbar" : "/api/navbar").setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<NavbarData>() {
            @Override
            public NavbarData onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, NavbarData.class);
            }
        });
        builder.setCallback(new Forward<>(null, callback));
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Parses a page of a tab's feed; a two-column tab (doubleData) parses it as a list. The page's
     * context goes into the manager's body, so the next request asks for the page after it.
     */
    public static class FeedParser extends JsonResponseParser<SeedingData> {
        private final FeedManager manager;
        private final boolean doubleData;

        public FeedParser(FeedManager manager, boolean doubleData) {
            this.manager = manager;
            this.doubleData = doubleData;
        }

        @Override
        public SeedingData onSimpleParse(String json) {
            SeedingData data = SeedingDataParser.parseSeedingDataFromFeeds(json, doubleData, true);
            if (data != null && manager.mParams != null) {
                manager.mParams.put("context", data.getContext());
            }
            return data;
        }
    }

    /** Clears the manager's loading flag, then hands the answer on. */
    public static class FeedCallback extends Forward<SeedingData> {
        public FeedCallback(FeedManager manager, RequestCallbacks.RequestCallback2<SeedingData> callback) {
            super(manager, callback);
        }
    }

    static class Forward<T> implements QuanotoRequestEngine.ResponseCallback<T> {
        private final FeedManager manager;
        private final RequestCallbacks.RequestCallback2<T> callback;

        Forward(FeedManager manager, RequestCallbacks.RequestCallback2<T> callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onSuccess2(T response) {
            if (manager != null) {
                manager.mIsLoading = false;
            }
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onError(int code, String message, Object extra) {
            if (manager != null) {
                manager.mIsLoading = false;
            }
            if (callback != null) {
                callback.onFail(code, message);
            }
        }
    }
}
