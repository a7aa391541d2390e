package quanoto.common.business.customer.api;

import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.qiyu.model.ShopSimpleInfo;

import java.util.HashMap;
import java.util.Map;

import quanoto.common.business.net.callback.ResultCallback;

/**
 * The customer-service chat's request for the shop a chat is held with (its staff groups,
 * switches and VIP staff), asked before the chat page opens.
 */
public final class CustomerApi {
    /** The self-run shop: the chat SDK's default session. */
    public static final String DEFAULT_SHOP_ID = "-1";

    static final String PATH_SHOP_INFO = "/api/shopServ/shopInfo";

    private CustomerApi() {
    }

    public static void queryShopInfo(String shopId, int from, long merchantId, String orderId, String applyId,
                                     String orderItemId, String goodsId, int operateType,
                                     ResultCallback<ShopSimpleInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("from", String.valueOf(from));
        params.put("merchantId", String.valueOf(merchantId));
        params.put("operateType", String.valueOf(operateType));
        putIfSet(params, "orderId", orderId);
        putIfSet(params, "applyId", applyId);
        putIfSet(params, "orderItemId", orderItemId);
        putIfSet(params, "goodsId", goodsId);
        RequestBuilder<ShopSimpleInfo> request = new RequestBuilder<>();
        request.setPath(PATH_SHOP_INFO);
        request.setParams(params);
        request.setResponseParser(ResponseParsers.objectParser(ShopSimpleInfo.class));
        request.setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
