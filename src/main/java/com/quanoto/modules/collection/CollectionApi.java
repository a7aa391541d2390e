package com.quanoto.modules.collection;

import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;

import java.util.HashMap;
import java.util.Map;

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
        BrandFocusRequest.post(PATH, params, null, callback);
    }

    /** Sets whether the goods is in the user's collection: status 1 collects it, 0 takes it out. */
    public static void changeCollectStatus(long goodsId, int status, RequestCallbacks.RequestCallback2<Object> callback) {
        setCollected(String.valueOf(goodsId), status == 1, callback);
    }
}
