/*
 * Bridge handler that closes the pop layer: when H5 calls the JS method "closeEvnelor", it calls
 * closeEvnelor on the PopLayerView given at construction.
 */
package com.quanoto.evnelor.jsbridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.pop.view.PopLayerView;
import net.melsatia.ContextJsonCallback;

/**
 * 弹层关闭监听器
 * 从H5调入，关闭弹层
 */
public final class EvnelorWebCloseObserver implements JsObserver {
    private PopLayerView mCallBack;

    static {
        ReportUtil.addClassCallTime(-1715370249);
        ReportUtil.addClassCallTime(-547555500);
    }

    public EvnelorWebCloseObserver(PopLayerView callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The context, option and callback are ignored, and no reply is sent to H5.
     */
    @Override
    public void onEvent(Context context, int i, JSONObject option, ContextJsonCallback jsCallBack) {
        mCallBack.closeEvnelor();
    }

    @Override
    public String getJsMethod() {
        return "closeEvnelor";
    }
}
