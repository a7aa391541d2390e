/*
 * JS bridge observer for the method name showGoodsUseExplainLayer_v417. It parses a GoodsDetailTip
 * from the selmeFen string in the event data and hands its title, tip list and first item's goods
 * id to the SelmeFenDisplay service from ServiceRegistry. When a callback is given, it reports
 * success after showing, or a failure message when the held context is not a LifecycleContext or
 * is not alive.
 */
package com.quanoto.goodsdetail.observer;

import lifecycle.LifecycleContext;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.model.GoodsDetailTip;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.json.TimedJson;
import app.util2.ListUtils;

import selmefen.SelmeFenDisplay;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 * 使用说明浮层
 */
public class OpenTipsWinObserver implements JsObserver {

    private Context mContext;

    public OpenTipsWinObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (mContext instanceof LifecycleContext) {
            if (((LifecycleContext) mContext).isAlive()) {
                // The display is shown on the constructor's context, while every callback reply
                // uses the context argument of onEvent.
                GoodsDetailTip goodsDetailTip = TimedJson.parseBean(data.getString("selmeFen"), GoodsDetailTip.class);
                SelmeFenDisplay selmeFenDisplay = ServiceRegistry.getService(SelmeFenDisplay.class);
                // The last argument is the first tip item's goodsId as a string, or "0" when the
                // list is empty; an empty list yields String.valueOf(0L), which is "0".
                selmeFenDisplay.show(mContext, goodsDetailTip.title, goodsDetailTip.tipItemList,
                        String.valueOf(ListUtils.isEmptyCollection(goodsDetailTip.tipItemList) ? 0L : goodsDetailTip.tipItemList.get(0).goodsId));
                // callback may be null, so each of the three replies is guarded before use.
                if (callback != null) {
                    callback.onCallback(context, callbackId, JsResponses.successResult());
                }
            } else {
                if (callback != null) {
                    callback.onCallback(context, callbackId, JsResponses.failResult("context is null alive"));
                }
            }
        } else {
            if (callback != null) {
                callback.onCallback(context, callbackId, JsResponses.failResult("context type is not correct"));
            }
        }

    }

    @Override
    public String getJsMethod() {
        return "showGoodsUseExplainLayer_v417";
    }

}
