package com.quanoto.modules.main.manager;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.modules.home.manager.HomeCacheLoader;
import app.main.modules.net.callback.HomeDataListeners;

/**
 * The older dynamic home's requests (HomeDynamicFragmentV5): a page of cards by its number, a
 * count-down card's cards again, and whether the pages shown changed.
 */
public class HomeDataRequester {
    static final String PAGE_PATH = "/api/home/dynamic";
    static final String CHECK_PATH = "/api/home/dynamic/checkVersion";
    static final int PAGE_SIZE = 20;

    /**
     * A first page asks for page 1, otherwise page pageNo; the tabs asked for go as tabIds. When a
     * first page fails and one is kept on disk, the kept page is answered (isCache); otherwise the
     * failure carries refreshFlag.
     */
    public static void request(int pageNo, final boolean isFirstPage, final boolean refreshFlag, List<String> tabIds,
                               final HomeDataListeners.DataLoadCallback<HomeResponseModel> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("pageNo", String.valueOf(isFirstPage ? 1 : pageNo));
        query.put("pageSize", String.valueOf(PAGE_SIZE));
        if (tabIds != null && !tabIds.isEmpty()) {
            query.put("tabIds", TextUtils.join(",", tabIds));
        }
        get(PAGE_PATH, query, new QuanotoRequestEngine.ResponseCallback<HomeResponseModel>() {
            @Override
            public void onSuccess2(HomeResponseModel response) {
                callback.onSuccess(response, false);
            }

            @Override
            public void onError(int code, String message, Object extra) {
                HomeResponseModel kept = isFirstPage ? HomeCacheLoader.load(1) : null;
                if (kept != null) {
                    callback.onSuccess(kept, true);
                } else {
                    callback.onFail(code, message, extra, refreshFlag);
                }
            }
        });
    }

    static void get(String path, Map<String, String> query,
                    QuanotoRequestEngine.ResponseCallback<HomeResponseModel> callback) {
        RequestBuilder<HomeResponseModel> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(path).setHeaders(query).setTrackPath(path)
                .setParser(new JsonResponseParser<HomeResponseModel>() {
                    @Override
                    public HomeResponseModel onSimpleParse(String body) throws Exception {
                        return HomeCacheLoader.parse(body);
                    }
                })
                .setCallback(callback);
        new QuanotoRequestEngine().get(builder);
    }

    /** The cards of the card named bizId again, for the manager that the callback belongs to. */
    public static void requestCountDown(String bizId, HomeManager.CountDownCallback callback) {
        callback.manager.countDownRefresh(bizId, callback);
    }

    public static void checkVersion(List<PageVersion> pageVersions, RequestCallbacks.RequestCallback2<Boolean> callback) {
        HomeSectionRequest.checkVersion(CHECK_PATH,
                pageVersions != null ? new ArrayList<>(pageVersions) : new ArrayList<PageVersion>(), callback);
    }
}
