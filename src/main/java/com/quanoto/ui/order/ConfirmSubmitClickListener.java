/*
 * Submit-button handler for the order confirm screen, with checks in a fixed order. The user must
 * be logged in, the address must be complete, and the order must hold no goods that cannot be
 * delivered. It then unbinds the activity's listeners, which ConfirmSubmitCallback.onError binds
 * again. Finally it either opens a new captcha dialog that reports back to the activity, or
 * submits at once with a null code.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import app.util.ToastUtils;
import com.quanoto.spring.ui.login.UserInfoStore;

class ConfirmSubmitClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    ConfirmSubmitClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (!UserInfoStore.isLoggedIn(activity)) {
            ToastUtils.showToastOnUiThread(activity, "你还没有登录呦");
            return;
        }
        if (!activity.addressHeader.isAddressComplete()) {
            activity.showReceiverInfoDialog();
        } else if (activity.order.getNotServiceGoodsList() != null && activity.order.getNotServiceGoodsList().size() > 0) {
            activity.showSubmitFailDialog(0, activity.getString(R.string.address_can_not_send), false);
            TrackUtils.trackEvent("确认订单", "提交订单无效次数", "地址无法送达");
        } else {
            activity.unbindListeners();
            if (activity.needImgCode) {
                // A new dialog is built on each submit and kept in captchaDialog, where
                // DialogActionListener can show it again later.
                activity.captchaDialog = new CaptchaDialog(activity);
                activity.captchaDialog.showWithCallback(activity);
            } else {
                activity.submitOrder(null);
            }
        }
    }

}
