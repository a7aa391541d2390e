package com.quanoto.ui.order;

class IdentityAuthCallback implements IdentifyDialog.IdentifyCallback {

    final OrderDetailAuthClickListener clickListener;

    IdentityAuthCallback(final OrderDetailAuthClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(org.json.JSONObject object) {
        // After verification succeeds, posts event 3 for the order, then reloads it so the status
        // updates.
        clickListener.activity.postOrderEvent(3, clickListener.activity.gOrderId);
        clickListener.activity.loadOrder(clickListener.activity.order.getgOrderId());
    }

    /** A failed check leaves the order as it was; the dialog shows its message. */
    @Override
    public void onFailure(int statusCode, String statusText) {
    }

}
