/*
 * Handles the page call closeNativeContainer by hiding the layer's view and then calling the
 * layer's onDismiss. The layer is held weakly, and the result callback is never answered.
 */
package com.quanoto.modules.arinsight.jsbridge;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.arinsight.layer.ILayer;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

import java.lang.ref.WeakReference;

public class CloseNativeLayerObserver implements JsObserver {

    private WeakReference<ILayer> mLayerReference;

    public CloseNativeLayerObserver(ILayer layer){
        if(layer != null){
            mLayerReference = new WeakReference<ILayer>(layer);
        }
    }

    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback resultCallback) throws JSONException, NumberFormatException {
        ArInsightLog.log("js - start - CloseNativeLayerObserver()");
        if(mLayerReference != null){
            ILayer iLayer = mLayerReference.get();
            if(iLayer != null){
                View view = iLayer.getView();
                // Without a view nothing happens, so onDismiss is skipped as well. Hiding comes
                // first, so the view is already GONE when the layer's dismissal runs.
                if(view != null){
                    view.setVisibility(View.GONE);
                    //退出该web
                    iLayer.onDismiss();
                    ArInsightLog.log("js - CloseNativeLayerObserver()：");
                }

            }
        }
    }

    @Override
    public String getJsMethod() {
        return "closeNativeContainer";
    }
}
