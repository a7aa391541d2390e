package com.quanoto.spring.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.pay.model.OrderPreviewJson;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.notice.NoticeItem;
import com.quanoto.spring.model.order.detail.OrderDetail;
import com.quanoto.spring.model.order.manager.OrderManagerModel;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.recommend.Recommend;
import com.quanoto.spring.model.recommend.RecommendGoodItem;
import com.quanoto.spring.model.recommend.RecommendItem;
import com.quanoto.spring.model.recommend.RecommendTitleItem;
import com.quanoto.spring.model.track.ExposureItem;
import com.quanoto.spring.model.track.ExposureTrack;
import com.quanoto.spring.model.track.ExposureTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The order requests' answers. {@code authCallback} serves the order's ID-card upload
 * ({@code /api/user/order/auth/}): the answer's body is handed on as it came, a failure's code
 * and message to {@code onFailure}. The pay window's preview and submit send
 * {@link #buildRequestBody} and hear their answers through {@link PreviewResponseHandler} and
 * {@link SubmitResponseHandler}.
 */
public class OrderApi {

    /** The exposure of the rows of the page that made this (the order detail's recommendations). */
    private final ExposureTracker statistics = new ExposureTracker();

    public ExposureTracker getStatistics() {
        return statistics;
    }

    /**
     * The order detail's recommendations ({@code /api/user/order/recommend/}): the answer's
     * "others" and "hot" goods, each as list rows (its title, then its goods two to a row), handed
     * on as the two lists [others, hot]; each goods row is tracked on the owner's statistics.
     */
    public static class RecommendParser implements HttpRequests.ResponseParser {
        private final OrderApi owner;

        public RecommendParser(OrderApi owner) {
            this.owner = owner;
        }

        @Override
        public Object parse(JSONObject body) throws Exception {
            List<List<RecommendItem>> lists = new ArrayList<List<RecommendItem>>();
            lists.add(rows(body.optJSONObject("others"), "others"));
            lists.add(rows(body.optJSONObject("hot"), "hot"));
            return lists;
        }

        private List<RecommendItem> rows(JSONObject json, String zone) {
            List<RecommendItem> rows = new ArrayList<RecommendItem>();
            if (json == null) {
                return rows;
            }
            Recommend recommend = JSON.parseObject(json.toString(), Recommend.class);
            if (recommend == null || recommend.getGoods() == null || recommend.getGoods().isEmpty()) {
                return rows;
            }
            rows.add(new RecommendTitleItem(recommend.getTitle()));
            List<ListSingleGoods> goods = recommend.getGoods();
            for (int i = 0; i < goods.size(); i += 2) {
                ListSingleGoods first = goods.get(i);
                ListSingleGoods second = i + 1 < goods.size() ? goods.get(i + 1) : null;
                rows.add(new RecommendGoodItem(first, second));
                if (owner != null) {
                    ExposureItem item = new ExposureItem();
                    item.Zone = zone;
                    item.position = String.valueOf(i / 2 + 1);
                    item.resId = String.valueOf(first.getGoodsId());
                    owner.getStatistics().track(ExposureTrack.buildExposureTrack(item));
                }
            }
            return rows;
        }
    }

    public HttpRequests.ResponseCallback authCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }

    /**
     * The request as JSON; the order's extra form (JSON text the goods page handed on, may be
     * empty) is merged into its "orderForm", its keys winning. Extra text that is no JSON object
     * is left out.
     */
    public static JSONObject buildRequestBody(OrderPreviewJson json, String orderForm) {
        JSONObject body;
        try {
            body = new JSONObject(JSON.toJSONString(json));
        } catch (JSONException e) {
            body = new JSONObject();
        }
        if (!TextUtils.isEmpty(orderForm)) {
            try {
                JSONObject extra = new JSONObject(orderForm);
                JSONObject form = body.optJSONObject("orderForm");
                if (form == null) {
                    form = new JSONObject();
                    body.put("orderForm", form);
                }
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.put(key, extra.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /** The preview's answer: its body on success, the code and message on failure. */
    public static class PreviewResponseHandler implements HttpRequests.ResponseCallback {
        final OrderApi owner;
        final ResponseCallbacks.ResultCallback callback;

        public PreviewResponseHandler(OrderApi owner, ResponseCallbacks.ResultCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(JSONObject body) {
            callback.onSuccess(body);
        }

        @Override
        public void onError(int errorCode, String msg) {
            callback.onFailure(errorCode, msg);
        }
    }

    /**
     * The submit's answer: its body on success; a refusal with the body it carries (the name check
     * prompt, the goods that can't be sent, ...), an empty one when it carries none.
     */
    public static class SubmitResponseHandler implements HttpRequests.ResponseCallback, HttpRequests.BodyErrorCallback {
        final OrderApi owner;
        final ResponseCallbacks.SubmitCallback callback;

        public SubmitResponseHandler(OrderApi owner, ResponseCallbacks.SubmitCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject body) {
            callback.onSuccess(body);
        }

        @Override
        public void onError(int errorCode, String msg) {
            onError(errorCode, msg, null);
        }

        @Override
        public void onError(int errorCode, String msg, JSONObject body) {
            callback.onFailWithData(errorCode, msg, body != null ? body : new JSONObject());
        }
    }

    /** One page of the order list (path as the tab asks), parsed into an OrderManagerModel. */
    public static void requestOrders(Map<String, String> params, String path, final HttpRequests.HttpCallback callback) {
        new HttpRequests().getWithHeaders(ApiConfig.HOST, path, params, null, path, new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                OrderManagerModel model;
                try {
                    model = JSON.parseObject(body.toString(), OrderManagerModel.class);
                } catch (Exception e) {
                    callback.onFailure(-1, e.getMessage(), null);
                    return;
                }
                if (model != null) {
                    model.setOnlineNotice(NoticeItem.parseJson(body.optJSONObject("onlineNotice")));
                }
                callback.onSuccess(model);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg, null);
            }
        });
    }

    /** One order group's detail, parsed into an OrderDetail. */
    public static void requestOrderDetail(String gorderId, int merged, String orderId, final HttpRequests.HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("merged", String.valueOf(merged));
        params.put("orderId", orderId);
        String path = "/api/user/order/" + gorderId;
        new HttpRequests().getWithHeaders(ApiConfig.HOST, path, params, null, path, new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                OrderDetail detail;
                try {
                    detail = JSON.parseObject(body.toString(), OrderDetail.class);
                } catch (Exception e) {
                    callback.onFailure(-1, e.getMessage(), null);
                    return;
                }
                callback.onSuccess(detail);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg, null);
            }
        });
    }
}
