/*
 * Opens the community video page for the current product when a web page asks for a video by id.
 * The id is read from "aliVideoId", and from "videoId" only when the first key is missing or
 * empty. Navigation happens only when the calling context is a SKU data model provider that is
 * still alive and holds a non-null model; otherwise the call does nothing. No path replies through
 * listener.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.ActivityStack;

import router.RouteRequest;
import router.RouterInitializer;

import app.lifecycle.SkuDataModelProvider;

import java.io.Serializable;

import net.melsatia.ContextJsonCallback;

public class JsObserverPushToVideoDetailWithVideoID implements JsObserver {
    @Override
    public void onEvent(Context context,
                        int callbackId, JSONObject inputData, ContextJsonCallback listener) throws JSONException, NumberFormatException {
        String aliVideoId = null;
        if (inputData.containsKey("aliVideoId")) {
            aliVideoId = inputData.getString("aliVideoId");
        }
        if (TextUtils.isEmpty(aliVideoId) && inputData.containsKey("videoId")) {
            aliVideoId = inputData.getString("videoId");
        }
        if (context instanceof SkuDataModelProvider && ActivityStack.isActivityAlive(context)) {
            SkuDataModelProvider skuDataModelProvider = (SkuDataModelProvider) context;
            if (skuDataModelProvider.getSkuDataModel() != null) {
                // The provider's hashCode is passed along with the chosen id. aliVideoId can still
                // be null here when neither key held a value.
                RouteRequest routeRequest = RouterInitializer.createRouter(context).toPage("communityVedioContentPage").putExtra("intent_arg_hash_code", skuDataModelProvider.hashCode()).putExtra("intent_select_video_id", aliVideoId);
                // The packed model comes back as a flag plus a payload. A true flag sends the
                // payload under the zip key and false sends it under the plain key, so the target
                // page can tell which form it received.
                Pair<Boolean, Serializable> pair = GoodsDetailUtils.packSkuModel(skuDataModelProvider.getSkuDataModel());
                if (pair.first) {
                    routeRequest.putExtra("intent_arg_sku_string_zip", pair.second);
                } else {
                    routeRequest.putExtra("intent_arg_sku_string", pair.second);
                }
                routeRequest.start();
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "pushToVideoDetailWithVideoID";
    }
}
