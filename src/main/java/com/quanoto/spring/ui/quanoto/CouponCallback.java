/*
 * Reports the result of the coupon POST sent by OnlineServiceWebActivity.redeemCoupon as a toast.
 */
package com.quanoto.spring.ui.quanoto;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import app.util.ToastUtils;

class CouponCallback implements ApiClient.ApiCallback {
    final OnlineServiceWebActivity activity;

    CouponCallback(OnlineServiceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String hint) {
        // Both outcomes set shouldReload, which makes isRedirectUrl return true for the next
        // non-blank URL.
        activity.shouldReload = true;
        // Negative codes carry a hint to show; any other code shows the no-network label.
        if (errorCode < 0) {
            ToastUtils.showToastOnUiThread(activity, hint);
        } else {
            ToastUtils.showToast(activity, R.string.no_network_label);
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject jobj) {
        ToastUtils.showToastOnUiThread(activity, "恭喜，领取成功！");
        activity.shouldReload = true;
    }
}
