/*
 * Both public calls pass through get, which puts merchant id, type and page number into the query,
 * sends no body to the sp host and hands the reply, parsed into the list model by an object
 * parser, to the caller's callback.
 */
package com.quanoto.modules.qiyu.api;

import com.qiyukf.external.model.PopAfterSaleItemListModel;
import com.qiyukf.external.model.PopOrderItemListModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.NetApi;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

/**
 * A shop's orders and after-sale requests of the user, page by page, for the chat's pickers. The
 * tree names no paths: they sit beside the chat's shop-info request ("/api/shopServ/") on the sp host.
 */
public final class QiyuOrderApi {
    public static final String PATH_ORDER_LIST = "/api/shopServ/orderList";
    public static final String PATH_AFTER_SALE_LIST = "/api/shopServ/afterSaleList";

    /**
     * Not meant to be created; only the static calls are used.
     */
    private QiyuOrderApi() {
    }

    /**
     * pageNo is sent as given, so the caller chooses the first page's number.
     */
    public static void getOrderList(long merchantId, int type, int pageNo, NetApi.Callback<PopOrderItemListModel> callback) {
        get(PATH_ORDER_LIST, merchantId, type, pageNo, ResponseParsers.objectParser(PopOrderItemListModel.class), callback);
    }

    public static void getAfterSaleList(long merchantId, int type, int pageNo,
                                        NetApi.Callback<PopAfterSaleItemListModel> callback) {
        get(PATH_AFTER_SALE_LIST, merchantId, type, pageNo, ResponseParsers.objectParser(PopAfterSaleItemListModel.class), callback);
    }

    private static <T> void get(String path, long merchantId, int type, int pageNo, QuanotoResponseParser<T> parser,
                                NetApi.Callback<T> callback) {
        Map<String, String> query = new HashMap<>();
        // Each number becomes plain decimal text: merchantId 1024, type 0 and pageNo 2 go out as
        // merchantId=1024, type=0, pageNo=2.
        query.put("merchantId", String.valueOf(merchantId));
        query.put("type", String.valueOf(type));
        query.put("pageNo", String.valueOf(pageNo));
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, query, null, path, parser, callback);
    }
}
