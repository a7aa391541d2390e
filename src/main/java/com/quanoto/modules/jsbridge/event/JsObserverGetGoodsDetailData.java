/*
 * Answers "getGoodsDetailData". It replies with {"skuId": ...} when the calling context is a
 * SkuDataModelProvider that passes ActivityStack.isActivityAlive and has a non-blank selected sku;
 * otherwise it replies with an empty object.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.lifecycle.SkuDataModelProvider;

import app.util.ActivityStack;

import kotlin.text.StringsKt;

import net.melsatia.ContextJsonCallback;

public final class JsObserverGetGoodsDetailData implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getGoodsDetailData";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) {
        String skuId;
        // Set to 1 only when the selected id is neither null nor blank; for example, "  " counts
        // as no selection.
        int hasSelectedSku = 0;
        JSONObject object = new JSONObject();
        if (context instanceof SkuDataModelProvider) {
            if (ActivityStack.isActivityAlive(context)) {
                SkuDataModel dataModel = ((SkuDataModelProvider) context).getSkuDataModel();
                if (dataModel != null) {
                    skuId = dataModel.findSelectedSkuId();
                    if (skuId != null && !StringsKt.isBlank(skuId)) {
                        hasSelectedSku = 1;
                    }
                }
                if (hasSelectedSku != 0) {
                    // Reached only when the first lookup found a non-blank id. The model and the
                    // id are fetched a second time to get the value that is put.
                    object.put("skuId", ((SkuDataModelProvider) context).getSkuDataModel().findSelectedSkuId());
                }
            }
        }
        // A null callback drops the answer.
        if (callback != null) {
            callback.onCallback(context, callbackId, object);
        }
    }

}
