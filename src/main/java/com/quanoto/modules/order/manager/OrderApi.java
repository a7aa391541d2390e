package com.quanoto.modules.order.manager;

import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.order.model.OrderDetail;
import com.quanoto.order.model.OrderExtendData;
import com.quanoto.order.model.OrderManagerModel;
import com.quanoto.order.model.recommend.Recommend;
import com.quanoto.order.model.recommend.RecommendGoodItem;
import com.quanoto.order.model.recommend.RecommendTitleModel;

import org.json.JSONObject;

import app.json.TimedJson;
import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The native order pages' requests. The order list and one gorder's rows are the order list's
 * requests ({@link order.logistics.OrderApi}); the extend info and the recommendations are parsed
 * here into the rows the pages add. One instance a page load: it keeps the exposure of its rows.
 */
public class OrderApi {
    private final ExposureManager exposureHelper = new ExposureManager();

    public ExposureManager getExposureHelper() {
        return exposureHelper;
    }

    public static void queryOrderList(Map<String, String> params, String url, QuanotoRequestEngine.ResponseCallback<OrderManagerModel> callback) {
        order.logistics.OrderApi.getOrderList(params, url, callback);
    }

    public static void queryGorder(String gorderId, String orderId, QuanotoRequestEngine.ResponseCallback<OrderManagerModel> callback) {
        order.logistics.OrderApi.getOrderSingleList(gorderId, orderId, callback);
    }

    /**
     * Whether the extend info goes to the gateway ({@code /gw/order/getOrderExtendInfo}, a POST)
     * rather than the order host.
     */
    public static boolean isGatewayEnabled() {
        return NetConfig.getInstance().isGatewayEnabled("orderExtend");
    }

    /**
     * The goods recommended under an order answer with the two blocks an order detail carries:
     * goods bought with the order and goods the buyer may like. Each block becomes its rows: its
     * title, then its goods two a row.
     */
    static List<List<ListItem>> recommendRows(String body, String gorderId) {
        OrderDetail answer = TimedJson.parseBean(body, OrderDetail.class);
        List<List<ListItem>> rows = new ArrayList<>();
        if (answer != null) {
            rows.add(recommendRows(answer.getOtherGoodsRecommend(), gorderId, "order"));
            rows.add(recommendRows(answer.getFavGoodsRecommend(), gorderId, "goods"));
        }
        return rows;
    }

    private static List<ListItem> recommendRows(Recommend recommend, String gorderId, String dotType) {
        List<ListItem> rows = new ArrayList<>();
        if (recommend == null || recommend.getGoods() == null || recommend.getGoods().isEmpty()) {
            return rows;
        }
        rows.add(new RecommendTitleModel(recommend.getTitle()));
        for (int i = 0; i < recommend.getGoods().size(); i += 2) {
            RecommendGoodItem item = new RecommendGoodItem(recommend.getGoods().get(i),
                    i + 1 < recommend.getGoods().size() ? recommend.getGoods().get(i + 1) : null);
            item.setFirstPos(i + 1);
            item.setSecondPos(i + 2);
            item.setGorderId(gorderId);
            item.setDotType(dotType);
            item.setTitle(recommend.getTitle());
            rows.add(item);
        }
        return rows;
    }

    /**
     * The order list's recommendations: no gorder of its own.
     */
    public static class OrderRecommendParser extends JsonResponseParser<List> {
        @Override
        public List onSimpleParse(String body) throws Exception {
            return recommendRows(body, null);
        }
    }

    /**
     * An order detail's recommendations, the rows marked with its gorder.
     */
    public static class RecommendParser extends JsonResponseParser<List> {
        private final String gorderId;

        public RecommendParser(OrderApi api, String gorderId) {
            this.gorderId = gorderId;
        }

        @Override
        public List onSimpleParse(String body) throws Exception {
            return recommendRows(body, gorderId);
        }
    }

    /**
     * The order list's extend info (the bubbles under orders): read from "appOrderExtendView".
     */
    public static class OrderExtendParser extends JsonResponseParser<OrderExtendData> {
        public OrderExtendParser(OrderApi api) {
        }

        @Override
        public OrderExtendData onSimpleParse(String body) throws Exception {
            return TimedJson.parseBean(new JSONObject(body).optString("appOrderExtendView"), OrderExtendData.class);
        }
    }
}
