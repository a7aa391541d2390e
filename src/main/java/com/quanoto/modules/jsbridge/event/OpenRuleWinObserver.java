/*
 * Answers the "openRuleWin" bridge call by showing a rule dialog built from the call's JSON, using
 * the context stored at construction rather than the one passed with the event.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.util.DialogUtils;
import com.quanoto.core.app.ActivityCallbackContext;
import com.quanoto.modules.goodsdetail.widget.RuleDialog;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

public class OpenRuleWinObserver implements JsObserver {
    private Context mContext;

    public OpenRuleWinObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public String getJsMethod() {
        return "openRuleWin";
    }

    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The dialog is shown only while the stored context is an ActivityCallbackContext that
        // reports itself alive; otherwise the call is dropped and the callback goes unused.
        if(!(this.mContext instanceof ActivityCallbackContext) || !((ActivityCallbackContext) this.mContext).isAlive()) {
            return;
        }
        DialogUtils.show(new RuleDialog(this.mContext, jsonObject));
    }
}
