/*
 * Receives the address-list response for AddressActivity and updates its views. On failure it
 * shows a toast, binds the create button and hides the loading view. On success it parses
 * contactList into activity.contacts and then either shows the empty-state view or refreshes the
 * adapter.
 */
package com.quanoto.ui.address;

import android.util.Log;
import android.view.View;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.service.BaseApi.ResultCallback;

import org.json.JSONObject;

class AddressLoadCallback implements ResultCallback<JSONObject> {
    final AddressActivity activity;

    AddressLoadCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Negative codes show the supplied msg; zero or positive codes show a fixed failure text.
        if (code < 0) {
            ToastUtils.showToastOnUiThread(activity, msg);
        } else {
            ToastUtils.showToastOnUiThread(activity, "获取地址失败");
        }
        // The create button is bound on failure too, so adding an address still works after a
        // failed load.
        activity.bindCreateButton();
        activity.findViewById(R.id.address_info_loading).setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.findViewById(R.id.address_info_loading).setVisibility(View.GONE);
        activity.findViewById(R.id.address_no_address).setVisibility(View.GONE);
        activity.findViewById(R.id.address_create_bt_container).setVisibility(View.VISIBLE);
        activity.bindCreateButton();
        try {
            // A missing contactList key throws before the assignment and lands in the catch, so
            // the previous contacts stay in place.
            activity.contacts = Contact
                    .getContactListFromJson(data.getJSONArray("contactList"));

            // A null or empty result hides the list and shows the empty-state view.
            if (activity.contacts == null || activity.contacts.size() <= 0) {
                activity.listView.setVisibility(View.GONE);
                activity.findViewById(R.id.address_no_address).setVisibility(View.VISIBLE);
            } else {
                activity.adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // On a parse error the raw response is logged and a generic failure toast is shown.
            Log.i("AddressActivity", "收货人信息解析出错");
            Log.i("AddressActivity", "json=" + data.toString());
            ToastUtils.showToastOnUiThread(activity, "获取地址失败");
        }
    }

}
