package com.quanoto.modules.main.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.DiscoverPage;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * Pages through the discover list of a discover tab: mStart is the offset of the next page,
 * mPageIndex its number; mID names the tab in the requests.
 */
public class DiscoverDataManager {

    public static final String LIST_PATH = "/api/discover/list";

    public String mID;
    public int mStart;
    public int mPageIndex;

    /** Loads the page at mStart from the default list path. */
    public void load(RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> callback) {
        RequestBuilder<DiscoverPage<List<SpringModule2>>> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getGatewayHost() + LIST_PATH);
        builder.setCacheKey(LIST_PATH);
        builder.setParams(buildParams());
        builder.setParser(createParser());
        builder.setCallback(wrapCallback(callback));
        new QuanotoRequestEngine().get(builder);
    }

    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(mStart));
        params.put("pageIndex", String.valueOf(mPageIndex));
        if (mID != null) {
            params.put("id", mID);
        }
        return params;
    }

    public QuanotoResponseParser<DiscoverPage<List<SpringModule2>>> createParser() {
        return new QuanotoJsonParser<DiscoverPage<List<SpringModule2>>>() {
            @Override
            public DiscoverPage<List<SpringModule2>> onSimpleParse(String body) throws Exception {
                DiscoverPage<List<SpringModule2>> page = new DiscoverPage<>();
                if (body == null || body.length() == 0) {
                    return page;
                }
                JSONObject json = new JSONObject(body);
                page.setHasMore(json.optBoolean("hasMore"));
                page.setStart(json.optInt("start"));
                page.setData(SpringDataManager.parseModules(json.optJSONArray("feeds")));
                return page;
            }
        };
    }

    /** Moves the paging on past a loaded page, then hands it to the callback. */
    public QuanotoRequestEngine.ResponseCallback<DiscoverPage<List<SpringModule2>>> wrapCallback(
            final RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> callback) {
        return new QuanotoRequestEngine.ResponseCallback<DiscoverPage<List<SpringModule2>>>() {
            @Override
            public void onSuccess(DiscoverPage<List<SpringModule2>> page) {
                if (page != null) {
                    mStart = page.getStart();
                    mPageIndex++;
                }
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
    }
}
