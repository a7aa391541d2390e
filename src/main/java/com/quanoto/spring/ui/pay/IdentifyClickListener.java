/*
 * Opens an IdentifyDialog for PaySuccessView's order when the identify button is tapped.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.ui.pay.a.IdentifyDialog;

/**
 * 立即认证按钮<br>
 * 来源：PaySuccessView<br>
 * 用途：点击此按钮，弹出认证弹框<br>
 * 规则：1.点击事件<br>
 */
class IdentifyClickListener implements View.OnClickListener {

    final PaySuccessView view;

    IdentifyClickListener(PaySuccessView instance) {
        view = instance;
    }

    // region 接口实现

    @Override
    public void onClick(View v) {
        // The dialog takes the host activity, order id and contact name from PaySuccessView, plus
        // an AuthSuccessListener built around this listener.
        new IdentifyDialog(view.activity, "本订单商品需对收货人身份信息进行认证，认证成功才可正常清关哦", new AuthSuccessListener(this),
                view.orderId, view.contactName).show();
    }

    // endregion
}
