/*
 * Bridge handler for the H5 method "userInputType". It reads the "type" field from the call's
 * options and passes it on to setInputEventType of the PopLayerView given at construction.
 */
package com.quanoto.evnelor.jsbridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.pop.view.PopLayerView;
import net.melsatia.ContextJsonCallback;

/**
 * 弹层用户输入事件监听器
 * 从H5调入
 */
public final class EvnelorWebEventObserver implements JsObserver {

    private PopLayerView mCallBack;

    static {
        ReportUtil.addClassCallTime(-581150311);
        ReportUtil.addClassCallTime(-547555500);
    }

    public EvnelorWebEventObserver(PopLayerView callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Only "NATIVE", "H5" and "OPACITY" are forwarded as they are. A null option, a missing type
     * or any other value falls back to "H5". The match is case-sensitive, so "native" also ends up
     * as "H5". The callback is never invoked.
     */
    @Override
    public void onEvent(Context context, int i, JSONObject option, ContextJsonCallback jsCallBack) {
        String type = null;
        if (option != null) {
            type = option.getString("type");
        }
        if (type != null) {
            switch (type) {
                case "NATIVE":
                    mCallBack.setInputEventType("NATIVE");
                    break;
                case "H5":
                    mCallBack.setInputEventType("H5");
                    break;
                case "OPACITY":
                    mCallBack.setInputEventType("OPACITY");
                    break;
                default:
                    mCallBack.setInputEventType("H5");
                    break;
            }
        } else {
            mCallBack.setInputEventType("H5");
        }
    }

    @Override
    public String getJsMethod() {
        return "userInputType";
    }
}
