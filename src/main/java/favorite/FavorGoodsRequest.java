/*
 * Sends a favorite status change for one or more goods to the gateway and passes the parsed JSON
 * reply, or the error code and message, to an optional callback. Goods ids and the status are
 * turned into a nested map placed in the request body under favorGoodsJson.
 */
package favorite;

import android.text.TextUtils;

import app.log2.ErrorReporter;
import app.util2.ListUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FavorGoodsRequest extends CallbackHolder {

    // 收藏商品
    public static void addFavor(long goodsId, int type, Callback2<Object> listener) {
        // Wraps the single id in a list so the batch request path is reused.
        List<Long> goodsIdList = new ArrayList<>();
        goodsIdList.add(goodsId);
        requestFavor(goodsIdList, type, listener);
    }
    
    public static void requestFavor(List<Long> goodsIds, int status, final Callback2<Object> callback) {
        RequestBuilder<JSONObject> builder = new RequestBuilder<>();
        builder.setDomain("/gw/mykaola/goods/favorAction")
                .setMethod(ApiHosts.getGatewayHost())
                .setParser(new JsonResponseParser<JSONObject>() {
                    @Override
                    public JSONObject onSimpleParse(String content) throws Exception {
                        // An empty reply or one that is not valid JSON yields null, which still
                        // reaches onSuccess rather than onError.
                        if (TextUtils.isEmpty(content)) {
                            return null;
                        }
                        try {
                            return new JSONObject(content);
                        } catch (Exception e) {
                            ErrorReporter.printIfDebug(e);
                        }
                        return null;
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
                    @Override
                    public void onError(int errorCode, String msg, Object extData) {
                        // The callback is optional; without one, results are dropped.
                        if (callback == null) return;
                        callback.onFail(errorCode, msg);
                    }

                    @Override
                    public void onSuccess2(JSONObject result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }
                });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
        // The body holds one entry; buildFavorParams gives null for an empty id list, so the
        // entry's value can be null.
        HashMap<String, Object> bodyMap = new HashMap<>(8);
        bodyMap.put("favorGoodsJson", buildFavorParams(goodsIds, status));
        builder.setBody(bodyMap);
    }

    /**
     * Each id becomes its own item that carries the same status as text. Example: ids [5, 7] and
     * type 1 give {goodsList: [{goodsId: "5", status: "1"}, {goodsId: "7", status: "1"}]}.
     */
    public static Map buildFavorParams(List<Long> ids, int type) {
        if (ListUtils.isEmptyCollection(ids)) {
            return null;
        }
        List<Map> trackItems = new ArrayList<>();
        for (Long id : ids) {
            Map<String, String> trackItem = new HashMap<>();
            trackItem.put("goodsId", String.valueOf(id));
            trackItem.put("status", String.valueOf(type));
            trackItems.add(trackItem);
        }
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("goodsList", trackItems);
        return trackMap;
    }
}
