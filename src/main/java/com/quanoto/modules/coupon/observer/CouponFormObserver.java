/*
 * Handles the "pay_coupon_form_observer" bridge event by showing a coupon list layer for an order
 * form. onEvent parses the "orderForm" JSON into AppOrderFormView and returns without showing
 * anything when the form or its coupon model is missing. Otherwise it copies the coupon model into
 * a CouponModel, binds it to a CouponListContainer, records an "open" tracking action and shows
 * the layer. When the user picks a coupon, the selection listener reports the coupon list back
 * through the bridge callback only when the exchange did not succeed, then closes the layer.
 */
package com.quanoto.modules.coupon.observer;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.coupon.model.CouponModel;
import com.quanoto.coupon.widget.CouponListContainer;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.json.TimedJson;
import app.util.DialogUtils;
import net.melsatia.ContextJsonCallback;

import java.util.HashMap;
import java.util.Map;

public class CouponFormObserver implements JsObserver {
    @Override
    public void onEvent(final Context context, final int callBackId, JSONObject jsonObject, final ContextJsonCallback callback) throws JSONException,
            NumberFormatException {
        final AppOrderFormView model = TimedJson.parseBean(jsonObject.get("orderForm").toString(), AppOrderFormView.class);
        if (model == null || model.getCouponModel() == null) {
            return;
        }
        final CouponListContainer containerView = new CouponListContainer(context, 2131886957);
        containerView.init();
        // The order form carries its own coupon view type; the layer reads the same JSON as a
        // CouponModel.
        CouponModel couponModel = TimedJson.parseBean(TimedJson.toJsonString(model.getCouponModel()), CouponModel.class);
        // The listener dismisses the layer only inside the callback null check, so it closes on
        // selection only when a callback was supplied. On a failed exchange the callback receives
        // a JSON object of the form {"couponList": ...}, and a successful exchange sends nothing
        // back.
        containerView.bindCoupons(couponModel, (couponList, position, isExchangeSuccess) -> {
            if (null != callback) {
                if (model != null && model.getCouponModel() != null) {
                    if (!isExchangeSuccess) {
                        Map<String, Object> res = new HashMap<>(2);
                        res.put("couponList", couponList);
                        callback.onCallback(context, callBackId, (JSONObject) TimedJson.toJsonValue(res));
                    }
                }
                containerView.dismiss();
            }
        });
        // The close control only dismisses the layer, and nothing is reported to the callback in
        // that case.
        containerView.closeListener = v -> containerView.dismiss();
        // 优惠券浮层打开的埋点
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("coupon_floating_layer").builderUTPosition("open").commit());
        DialogUtils.showSafely(containerView);
    }

    @Override
    public String getJsMethod() {
        // Name under which this observer is matched to incoming bridge calls.
        return "pay_coupon_form_observer";
    }
}
