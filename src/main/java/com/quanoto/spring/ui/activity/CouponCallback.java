/*
 * Reports the result of a coupon request with toasts. It sets the web activity's reloadOnResume
 * flag whether the request fails or succeeds.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

class CouponCallback implements BaseApi.ResultCallback<JSONObject> {
    CouponCallback(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int reason, String error) {
        activity.reloadOnResume = true;
        // A negative reason shows the error text it came with. Zero or a positive reason shows the
        // generic no-network message.
        if (reason < 0) {
            ToastUtils.showToastOnUiThread(activity, error);
        } else {
            ToastUtils.showToast(activity, R.string.no_network_label);
        }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            activity.reloadOnResume = true;
            // org.json's getJSONObject throws when the key is missing or is not an object. A reply
            // without a coupon therefore goes through the catch to the failure toast below.
            if (obj.getJSONObject("coupon") != null) {
                ToastUtils.showToastOnUiThread(activity, "恭喜，领取成功！");
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ToastUtils.showToastApp("领取失败");
    }

    final ActivityWebActivity activity;
}
