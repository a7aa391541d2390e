/*
 * Builds a discover list page request from mStart, mPageIndex and mID, which the caller sets
 * before load. The JSON answer is read through DiscoveryGoodResponseModel into a DiscoverPage of
 * items, a has-more flag and the next start. A wrapping callback then hands that page, or the
 * error's code and message, to the caller's callback. Neither mStart nor mPageIndex is changed
 * here, so the caller must move them on from the returned page before asking for the next one.
 */
package com.quanoto.modules.main.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.DiscoverPage;
import com.quanoto.modules.main.model.spring.DiscoveryGoodResponseModel;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discover list's pages: where the next page starts and how many pages came, the answer's
 * parser (its items by type, whether more follow, the next start) and callback.
 */
public class DiscoverDataManager {

    /**
     * The same path is passed twice to the engine: once as the request path and once as a later
     * argument.
     */
    static final String LIST_PATH = "/api/discover/list";

    /** The tab the list belongs to (sent with each request). */
    public String mID;
    public int mStart;
    public int mPageIndex;

    /** Asks for the page at mStart. */
    public void load(RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("start", String.valueOf(mStart));
        query.put("pageIndex", String.valueOf(mPageIndex));
        // A null mID leaves tabId out of the query entirely.
        if (mID != null) {
            query.put("tabId", mID);
        }
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), LIST_PATH, query, null, LIST_PATH,
                createParser(), wrapCallback(callback));
    }

    public QuanotoResponseParser<DiscoverPage<List<SpringModule2>>> createParser() {
        return new JsonResponseParser<DiscoverPage<List<SpringModule2>>>() {
            @Override
            public DiscoverPage<List<SpringModule2>> onSimpleParse(String body) throws Exception {
                DiscoveryGoodResponseModel answer = DiscoveryGoodResponseModel.parse(body);
                DiscoverPage<List<SpringModule2>> page = new DiscoverPage<>();
                page.setData(answer.getItemList());
                // Only the value 1 means more pages follow; 0, 2 or any other number counts as the
                // end.
                page.setHasMore(answer.getHasMore() == 1);
                // The answer's index becomes the page's start, e.g. index 40 gives start 40 for
                // the caller to store in mStart.
                page.setStart(answer.getIndex());
                return page;
            }
        };
    }

    public QuanotoRequestEngine.ResponseCallback<DiscoverPage<List<SpringModule2>>> wrapCallback(
            final RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> callback) {
        return new QuanotoRequestEngine.ResponseCallback<DiscoverPage<List<SpringModule2>>>() {
            @Override
            public void onSuccess2(DiscoverPage<List<SpringModule2>> response) {
                // Both paths call the given callback directly, so load needs a non-null one.
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String message, Object extra) {
                // The error's extra object is dropped; the caller sees only code and message.
                callback.onError(code, message);
            }
        };
    }
}
