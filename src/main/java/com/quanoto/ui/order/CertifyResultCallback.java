package com.quanoto.ui.order;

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

    /** A failed check leaves the order as it was; the dialog shows its message. */
    @Override
    public void onFailure(int statusCode, String statusText) {
    }
}
