/*
 * Handles the reply to the red-envelope grab request that LiveRoomActivity.getHbCoupon sends. On
 * success it builds a CouponDialog on the live room activity, fills the price and description from
 * the returned coupon, and makes the dialog's share click open the activity's share window through
 * a CouponClickListener. Errors are ignored, so a failed grab shows nothing.
 */
package com.quanoto.modules.netlive.activity;

import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.quanoto.R;
import app.util.DialogUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.netlive.widget.CouponDialog;

final class HbCouponCallback implements RequestCallbacks.RequestCallback2 {
    final LiveRoomActivity activity;

    HbCouponCallback(LiveRoomActivity liveRoomActivity) {
        this.activity = liveRoomActivity;
    }

    @Override
    public final void onError(int code, String msg) {
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null coupon skips the amount fields, but the dialog is still shown with its share
        // listener attached.
        Coupon coupon = (Coupon) obj;
        CouponDialog couponDialog = new CouponDialog(this.activity);
        if (coupon != null) {
            double couponAmount = coupon.couponAmount;
            // The int cast drops the fraction. For 12.5 the whole part is 12 and the 0.5 left over
            // selects the formatted branch; 20.0 leaves nothing over and shows as "20".
            int intAmount = (int) couponAmount;
            String amount;
            // Show decimals only when the amount is not a whole number
            if (couponAmount - intAmount > 0.0d) {
                amount = StringUtils.formatAmount(couponAmount);
            } else {
                amount = String.valueOf(intAmount);
            }
            // The price view gets the label string with one appearance span over its full length,
            // and the plain amount is then appended after it without that style.
            SpannableStringBuilder builder = new SpannableStringBuilder(couponDialog.getContext().getString(R.string.azl));
            builder.setSpan(new TextAppearanceSpan(couponDialog.getContext(), R.style.pk), 0, couponDialog.getContext().getString(R.string.azl).length(), 33);
            couponDialog.mPriceTv.setText(builder);
            couponDialog.mPriceTv.append(amount);
            couponDialog.mCouponDescTv.setText(amount + "");
        }
        couponDialog.mShareClickListener = new CouponClickListener(this);
        DialogUtils.show(couponDialog);
    }
}
