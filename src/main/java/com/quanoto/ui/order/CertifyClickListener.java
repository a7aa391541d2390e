/*
 * Opens an IdentifyDialog for the order's contact with a message about customs clearance, and
 * passes the result to CertifyResultCallback.
 */
package com.quanoto.ui.order;

import android.app.Activity;
import android.view.View;


class CertifyClickListener implements View.OnClickListener {
    final OrderView host;

    CertifyClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the row's context to be an Activity; any other context throws
        // ClassCastException here.
        new IdentifyDialog((Activity) host.context, host.order.getContact(),
                "本订单商品需对收货人身份信息进行认证，认证成功才可正常清关哦", new CertifyResultCallback(this)).show();
    }
}
