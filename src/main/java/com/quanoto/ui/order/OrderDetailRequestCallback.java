package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONException;

/**
 * Receives the order-detail load result for OrderDetailActivity and updates its screen. On success
 * it replaces the activity's order with the parsed one, attaches the parsed address and redraws.
 * On failure it either switches to a no-network view, whose retry button reloads through this same
 * callback, or toasts the code and message.
 */
class OrderDetailRequestCallback implements BaseApi.ResultCallback<org.json.JSONObject> {

    final OrderDetailActivity activity;

    OrderDetailRequestCallback(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        activity.findViewById(R.id.order_detail_loading).setVisibility(View.GONE);
        // Offline, the list and bottom bar are hidden and the no-network view gets a retry
        // listener. Online, only a toast shows and the current layout stays as it is.
        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            activity.listView.setVisibility(View.GONE);
            activity.findViewById(R.id.order_detail_bt_line).setVisibility(View.GONE);
            activity.findViewById(R.id.order_detail_bt_container).setVisibility(View.GONE);
            activity.findViewById(R.id.order_detail_loading).setVisibility(View.GONE);
            activity.findViewById(R.id.order_detail_no_network).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.load_refresh).setOnClickListener(new OrderDetailRetryClickListener(this));
        } else {
            ToastUtils.showToastOnUiThread(activity, "code=" + errorCode + ",msg=" + message);
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject object) {
        try {
            activity.findViewById(R.id.order_detail_loading).setVisibility(View.GONE);
            org.json.JSONObject objOrder = object.getJSONObject("gorder");
            // The order is replaced before the address is read. If "orderFormAddress" is missing,
            // the JSONException leaves the new order without a contact and without a redraw.
            activity.order = OrderTools.parseOrder(objOrder);
            org.json.JSONObject addressObj = object.getJSONObject("orderFormAddress");
            Contact contact = activity.parseContact(addressObj);
            // The contact is attached before refreshOrderView, so the redraw includes the address.
            activity.order.setContact(contact);
            activity.refreshOrderView();
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(activity, "parse json error");
        }
    }

}
