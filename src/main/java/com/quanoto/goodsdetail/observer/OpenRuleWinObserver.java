/*
 * JS bridge observer that answers to the method name returned by getJsMethod; on each event it
 * builds a TitleImageDialog from the event's JSON data and shows it through
 * DialogUtils.showSafely.
 */
package com.quanoto.goodsdetail.observer;

import lifecycle.LifecycleContext;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.popup.TitleImageDialog;
import app.util.DialogUtils;

import net.melsatia.ContextJsonCallback;

public class OpenRuleWinObserver implements JsObserver {

    private Context mContext;

    public OpenRuleWinObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The dialog uses the context given to the constructor, not the one passed to onEvent, and
        // only while it is a LifecycleContext that reports alive; otherwise the event is dropped
        // and the callback is never invoked on any path.
        if (mContext instanceof LifecycleContext) {
            if (((LifecycleContext) mContext).isAlive()) {
                TitleImageDialog titleImageDialog = new TitleImageDialog(mContext, data);
                DialogUtils.showSafely(titleImageDialog);
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "openRuleWin";
    }

}
