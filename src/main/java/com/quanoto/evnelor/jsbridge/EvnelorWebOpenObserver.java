/*
 * Bridge handler that shows the pop layer: when H5 calls "showEvnelor", it calls showEvnelor on
 * the PopLayerView given at construction.
 */
package com.quanoto.evnelor.jsbridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.pop.view.PopLayerView;
import net.melsatia.ContextJsonCallback;

/**
 * 弹层显示监听器
 * 从H5调入，显示弹层
 */
public final class EvnelorWebOpenObserver implements JsObserver {
    private PopLayerView mCallBack;

    static {
        ReportUtil.addClassCallTime(236102679);
        ReportUtil.addClassCallTime(-547555500);
    }

    public EvnelorWebOpenObserver(PopLayerView callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onEvent(Context context, int i, JSONObject option, ContextJsonCallback jsCallBack) {
        // The arguments are ignored and no reply goes back to H5.
        mCallBack.showEvnelor();
    }

    @Override
    public String getJsMethod() {
        return "showEvnelor";
    }
}
