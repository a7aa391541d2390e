package com.quanoto.ui.order;

import com.quanoto.ui.pay.dialog.IdentifyDialog;

class CertifyResultCallback implements IdentifyDialog.IdentifyCallback {
    final CertifyClickListener host;

    CertifyResultCallback(CertifyClickListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess(org.json.JSONObject json) {
        // Reports code 3 to the listener. The returned JSON is not read.
        host.host.listener.onOrderStatusUpdated(host.host.order.getgOrderId(), 3);
    }
}
