/*
 * Handles the page call addCoinByPrize by setting addCoin = "1" in the layer type's dataBundle,
 * where DollViewType's status listener later reads it. It does nothing when the layer was null at
 * construction, has been collected, or has no layer type. It never calls the result callback.
 */
package com.quanoto.modules.arinsight.jsbridge;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.arinsight.layer.BaseLayerType;
import com.quanoto.modules.arinsight.layer.ILayer;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

import java.lang.ref.WeakReference;

public class AddCoinByPrizeObserver implements JsObserver {

    /**
     * Weak, so a registered handler does not keep the layer alive; stays null if built with null.
     */
    private WeakReference<ILayer> mLayerReference;

    public AddCoinByPrizeObserver(ILayer layer){
        if(layer != null){
            mLayerReference = new WeakReference<ILayer>(layer);
        }
    }

    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback resultCallback) throws JSONException, NumberFormatException {
        ArInsightLog.log("js - start - AddCoinByPrizeObserver()");
        if(mLayerReference != null){
            ILayer iLayer = mLayerReference.get();
            if(iLayer != null){
                BaseLayerType layerType = iLayer.getLayerType();
                if(layerType != null){
                    // Creates the bundle on first use so the flag has somewhere to go; an existing
                    // bundle keeps its other entries.
                    if(layerType.dataBundle == null){
                        layerType.dataBundle = new Bundle();
                    }
                    layerType.dataBundle.putString("addCoin", "1");
                    ArInsightLog.log("js - AddCoinByPrizeObserver()：");
                }
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "addCoinByPrize";
    }
}
