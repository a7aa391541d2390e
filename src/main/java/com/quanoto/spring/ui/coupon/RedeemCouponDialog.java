package com.quanoto.spring.ui.coupon;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.meta.Order;
import com.quanoto.spring.model.coupon.CouponData;
import com.quanoto.ui.coupon.ExchangeCouponDialog;

import org.json.JSONObject;

/**
 * The coupon list's redeem dialog: the shared code-exchange dialog, whose redeemed coupon goes to
 * the listener read as {@link CouponData}, with the dialog to close.
 */
class RedeemCouponDialog extends ExchangeCouponDialog {

    interface OnRedeemListener {
        void onRedeemed(CouponData couponData, Dialog dlg);
    }

    RedeemCouponDialog(Context context, Order order, OnRedeemListener listener) {
        this(context, order, listener, new Dialog[1]);
    }

    private RedeemCouponDialog(Context context, Order order, final OnRedeemListener listener, final Dialog[] self) {
        super(context, order, R.style.DialogTheme, new ExchangeCallback() {
            @Override
            public void onSuccess(JSONObject coupon) {
                listener.onRedeemed(JSON.parseObject(coupon.toString(), CouponData.class), self[0]);
            }
        });
        self[0] = this;
    }
}
