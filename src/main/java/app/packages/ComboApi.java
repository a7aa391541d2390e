/*
 * Wraps the combo package endpoints: two GET lookups that deliver a ComboListModel, and an
 * add-to-cart call forwarded to the registered CartService. Both lookups share one response rule,
 * turning a null result, a negative code or a missing body into a failure. Both also tolerate a
 * null callback.
 */
package app.packages;

import account.ServiceRegistry;

import com.quanoto.modules.brick.component.CallbackHolder.Callback2;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.PutComboListModel;
import com.quanoto.modules.packages.model.PutGoodsModel;

import java.util.HashMap;
import java.util.Map;

public class ComboApi {

    public static void fetchComboByGoodsId(long goodsId, final Callback2<ComboListModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        NetRequests.getWithParams("/gw/goods/goodsId/combo", params, ComboListModel.class, new QuanotoRequestEngine.ResponseCallback<NetResult<ComboListModel>>() {
            @Override
            public void onSuccess2(NetResult<ComboListModel> r) {
                // A result with code -2 reaches onFail(-2, msg); a null result reaches onFail(-1,
                // ""); code 0 with a body succeeds.
                if (r == null || r.getCode() < 0 || r.getBody() == null) {
                    onError(r != null ? r.getCode() : -1, r != null ? r.getMsg() : "", null);
                } else {
                    if (callback != null) {
                        callback.onSuccess(r.getBody());
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object extra) {
                // Network errors and failures raised from onSuccess2 both end here.
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    public static void fetchComboViewByParam(PutComboListModel combosParam, final Callback2<ComboListModel> callback) {
        Map<String, Object> params = new HashMap<>();
        // The whole model goes in as a single parameter value; how it is serialised is left to
        // NetRequests.
        params.put("combosParam", combosParam);
        NetRequests.getWithParams("/gw/goods/getComboViewByParam", params, ComboListModel.class, new QuanotoRequestEngine.ResponseCallback<NetResult<ComboListModel>>() {
            @Override
            public void onSuccess2(NetResult<ComboListModel> r) {
                // Same failure rule as the goodsId lookup, so callers can handle both results
                // identically.
                if (r == null || r.getCode() < 0 || r.getBody() == null) {
                    onError(r != null ? r.getCode() : -1, r != null ? r.getMsg() : "", null);
                } else {
                    if (callback != null) {
                        callback.onSuccess(r.getBody());
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    public static void addComboToCart(PutGoodsModel model, Callback2<Long> callback) {
        // The callback receives a Long from the cart service; no result filtering happens here.
        ServiceRegistry.getService(CartService.class).saveRecord(model, callback);
    }
}
