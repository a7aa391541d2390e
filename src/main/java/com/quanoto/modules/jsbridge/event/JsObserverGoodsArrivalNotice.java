/*
 * Opens the arrival-notification dialog on the top activity tracked by FlutterHolder, filled with
 * the request's "goodsId", "skuId" and "noticeStr". Without a top activity nothing happens. A
 * logged-out user is sent through AccountService.logout instead of seeing the dialog. No path
 * invokes the page's callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import account.AccountService;
import account.ServiceRegistry;

import flutter.FlutterHolder;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.popup.ArrivalNotifyDialog;

import app.util.DialogUtils;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGoodsArrivalNotice implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsObject, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            Activity activity = FlutterHolder.getInstance().getTopActivity();
            if (activity != null) {
                // The login check runs before the parameters are read, so a logged-out user never
                // reaches the dialog.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).logout(activity);
                    return;
                }
                String goodsId = jsObject.getString("goodsId");
                String skuId = jsObject.getString("skuId");
                String noticeStr = jsObject.getString("noticeStr");
                DialogUtils.showSafely(
                        new ArrivalNotifyDialog(activity, goodsId, skuId, noticeStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "goodsArrivalNotice";
    }
}
