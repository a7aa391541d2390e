package com.quanoto.modules.collection;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * The user's collection (favourites) of goods and articles.
 */
public class CollectionApi {

    public static final String PATH = "/api/goods/favor";

    private CollectionApi() {
    }

    /** Adds the item to the user's collection. */
    public static void collect(String id, RequestCallbacks.RequestCallback2 callback) {
        setCollected(id, true, callback);
    }

    public static void setCollected(String id, boolean collected, RequestCallbacks.RequestCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", id);
        params.put("favor", collected ? "1" : "0");
        post(params, callback);
    }

    /** Sets whether the goods is in the user's collection: status 1 collects it, 0 takes it out. */
    public static void changeCollectStatus(long goodsId, int status, RequestCallbacks.RequestCallback2<Object> callback) {
        setCollected(String.valueOf(goodsId), status == 1, callback);
    }

    static void post(Map<String, String> params, final RequestCallbacks.RequestCallback2 callback) {
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getSpHost() + PATH);
        builder.setParams(params);
        builder.setParser(new QuanotoJsonParser<Object>() {
            @Override
            public Object onSimpleParse(String body) {
                return body;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
