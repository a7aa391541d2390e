/*
 * Keeps one growing list of rows across page requests. load sends the current page number and the
 * kept search text; the success callback turns each returned order into three rows, advances the
 * page and works out whether more pages exist before calling back. Page 1's answer replaces the
 * rows and later answers append, so reset followed by load starts over. A failed request or a
 * result that does not parse only reports a message, leaving rows and page unchanged.
 */
package com.quanoto.spring.ui.aftersale.loader;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.refund.RefundListItem;
import com.quanoto.spring.model.refund.RefundOrderInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through the order items that may apply for after-sale, all or those matching a search:
 * GET /api/user/refund/order with pageNo (and search), answered as {pageNo, totalPage, result:
 * [order item]}. Each item gives three rows: header (0), goods (1) and separator (2).
 */
public class RefundListLoader {

    public interface RefundListCallback {
        void onLoaded(boolean hasMore);

        void onError(String message);
    }

    static final String PATH = "/api/user/refund/order";

    private final RefundListCallback callback;

    private final List<RefundListItem> items = new ArrayList<>();

    /**
     * The next page to ask for, starting at 1; it moves on only when a page is answered.
     */
    private int page = 1;

    private boolean hasMore;

    /**
     * Kept across loads and not cleared by reset, so a reload after reset still sends the last
     * search.
     */
    private String search;

    public RefundListLoader(RefundListCallback callback) {
        this.callback = callback;
    }

    public List<RefundListItem> getItems() {
        return items;
    }

    /** Whether the last answered page was the first. */
    public boolean isFirstPage() {
        // page already points one past the answered page, so 2 means page 1 was the last answered,
        // and 1 means none has been answered since reset.
        return page <= 2;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void reset() {
        page = 1;
        hasMore = false;
        items.clear();
    }

    /** Loads the next page; a search given here is kept for the pages after it, null keeps the last one. */
    public void load(String searchText) {
        if (searchText != null) {
            search = searchText;
        }
        // Captured now so the callback works with the page this request was for, even if page
        // changes before the answer.
        final int requested = page;
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(requested));
        if (search != null) {
            params.put("search", search);
        }
        new HttpRequests().getWithHeaders(ApiConfig.HOST, PATH, params, RequestHeaders.buildCommonHeaders(), PATH,
                new HttpRequests.ErrorCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        List<RefundOrderInfo> orders;
                        try {
                            // A missing result counts as an empty page, not an error; a result
                            // that does not parse into RefundOrderInfo reports the exception
                            // message instead.
                            orders = body.has("result") ? JSON.parseArray(body.getJSONArray("result").toString(), RefundOrderInfo.class)
                                    : new ArrayList<RefundOrderInfo>();
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                            return;
                        }
                        // Cleared only here, after a successful parse, so a failed first page
                        // keeps the old rows.
                        if (requested == 1) {
                            items.clear();
                        }
                        for (RefundOrderInfo order : orders) {
                            // Types 0, 1 and 2 all share the same order object; 10 orders make 30
                            // rows, each order giving header, goods, separator in that order.
                            for (int type = 0; type < 3; type++) {
                                RefundListItem item = new RefundListItem();
                                item.setItemType(type);
                                item.setOrderInfo(order);
                                items.add(item);
                            }
                        }
                        page = requested + 1;
                        // A missing pageNo counts as the requested page and a missing totalPage as
                        // 0, which means no more; pageNo 2 of totalPage 3 gives true, 3 of 3 gives
                        // false.
                        hasMore = body.optInt("pageNo", requested) < body.optInt("totalPage", 0);
                        callback.onLoaded(hasMore);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onError(msg);
                    }
                });
    }
}
