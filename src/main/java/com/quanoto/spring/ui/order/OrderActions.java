/*
 * Static helpers, one per order button. Cancel, confirm, delete and urge all go through post,
 * which appends the group id to the action path, sends the fields from params, and parses
 * statusStatic from the JSON answer for the callback. payOrder instead fills a SubmitOrderResp
 * with the group id and first order id and hands it to PayManager.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.response.StatusStatic;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.ToastUtils;

/**
 * The actions of an order's bottom buttons. Each goes to the server for the order group (with the
 * first order's id when the group is not merged); the answer's "statusStatic" (the order counts
 * after the action) goes to the callback.
 */
public class OrderActions {

    /** Pays the unpaid order group through the pay sheet. */
    public static void payOrder(Context context, Gorder gorder) {
        SubmitOrderResp resp = new SubmitOrderResp();
        resp.setGorderId(gorder.getGorderId());
        // Requires at least one order in the group; its id is the one paid for along with the
        // group id.
        resp.setOrderId(gorder.getOrderList().get(0).getOrderId());
        PayManager.startPay(context, resp, null, null);
    }

    public static void cancelOrder(Context context, Gorder gorder, OrderActionCallback callback) {
        post("/api/user/order/cancel/", gorder, callback);
    }

    public static void confirmReceive(Context context, Gorder gorder, OrderActionCallback callback) {
        post("/api/user/order/confirm/", gorder, callback);
    }

    public static void deleteOrder(Context context, Gorder gorder, OrderActionCallback callback) {
        post("/api/user/order/delete/", gorder, callback);
    }

    /** Asks the seller to ship; the answer (or the failure's text) is shown as a toast. */
    public static void urgeDeliver(final Context context, Gorder gorder) {
        post("/api/user/order/urge/", gorder, new OrderActionCallback() {
            @Override
            public void onSuccess(StatusStatic statusStatic) {
                // Urging ignores the returned counts and only confirms by toast.
                ToastUtils.show(context, context.getString(R.string.order_urge_sent));
            }

            @Override
            public void onFail(int errorType, String text) {
                ToastUtils.show(context, TextUtils.isEmpty(text) ? context.getString(R.string.order_urge_failed) : text);
            }
        });
    }

    private static Map<String, String> params(Gorder gorder) {
        Map<String, String> params = new HashMap<String, String>();
        // The merged flag goes as its number; orderId is added only for an unmerged group with a
        // first order. A merged group 1 sends just merged=1, and unmerged sends merged=0 plus the
        // first order's id.
        params.put("merged", String.valueOf(gorder.getGorderMerged()));
        if (gorder.getGorderMerged() == 0 && gorder.getOrderList() != null && !gorder.getOrderList().isEmpty()) {
            params.put("orderId", gorder.getOrderList().get(0).getOrderId());
        }
        return params;
    }

    private static void post(String path, Gorder gorder, final OrderActionCallback callback) {
        // The group id ends the path: "/api/user/order/cancel/" and group 123 post to
        // "/api/user/order/cancel/123".
        String fullPath = path + gorder.getGorderId();
        new HttpRequests().post(ApiConfig.HOST, fullPath, params(gorder), null, path, new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                StatusStatic statusStatic = null;
                // A missing body or missing statusStatic gives the callback null, so every
                // onSuccess must handle a null argument.
                JSONObject counts = body != null ? body.optJSONObject("statusStatic") : null;
                if (counts != null) {
                    statusStatic = JSON.parseObject(counts.toString(), StatusStatic.class);
                }
                // The callback is not checked for null, so callers must pass one.
                callback.onSuccess(statusStatic);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The code and text go on unchanged, so callers read the sign of errorType as the
                // interface describes.
                callback.onFail(errorCode, msg);
            }
        });
    }
}
