package com.quanoto.ui.order;

import android.view.View;


/**
 * Opens an IdentifyDialog on the order's contact. On success, IdentityAuthCallback posts order
 * event 3 and reloads the order.
 */
class OrderDetailAuthClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailAuthClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new IdentifyDialog(activity, activity.order.getContact(), "本订单商品需对收货人身份信息进行认证，认证成功才可正常清关哦",
                new IdentityAuthCallback(this)).show();

    }

}
