/*
 * Reports the result of a coupon claim with a toast: the server message on failure, a fixed
 * success string on success. The popup is used only for its context.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi.ResultCallback;

class CouponClaimCallback implements ResultCallback<Object> {

    final CouponPopup popup;

    CouponClaimCallback(CouponPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtils.showToastApp(msg);
    }

    @Override
    public void onSuccess(Object object) {
        ToastUtils.showToast(popup.context, R.string.get_coupon_success);
    }
}
