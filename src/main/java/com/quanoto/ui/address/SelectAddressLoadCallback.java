/*
 * Handles the /user/address response for SelectAddressActivity. On both paths it binds the create
 * button and hides the loading view. On success it parses contactList into the activity's contacts
 * and switches between the list and the empty-state view.
 */
package com.quanoto.ui.address;

import android.util.Log;
import android.view.View;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import app.util.ToastUtils;
import com.quanoto.meta.Contact;

import org.json.JSONObject;

class SelectAddressLoadCallback implements ApiClient.ApiCallback {
    final SelectAddressActivity activity;

    SelectAddressLoadCallback(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        // Negative codes show msg itself, and other codes show a fixed failure text.
        if (code < 0)
            ToastUtils.showToastOnUiThread(activity, msg);
        else
            ToastUtils.showToastOnUiThread(activity, "获取地址失败");
        activity.bindCreateListener();
        activity.findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.bindCreateListener();
        // Hiding the empty-state view first means a reload that now has contacts clears it.
        activity.findViewById(R.id.address_select_no_address).setVisibility(View.GONE);
        activity.findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
        try {
            // A missing contactList throws before the assignment, so the old contacts stay and
            // only the parse toast and a log line appear.
            activity.contacts = Contact.getContactListFromJson(json.getJSONArray("contactList"));
            if (activity.contacts == null || activity.contacts.size() <= 0) {
                activity.addressListView.setVisibility(View.GONE);
                activity.findViewById(R.id.address_select_no_address).setVisibility(View.VISIBLE);
            } else {
                activity.adapter.notifyDataSetChanged();
                // The list is made visible again because an earlier empty result may have hidden
                // it.
                activity.addressListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ToastUtils.showToastOnUiThread(activity, "收货人信息解析出错");
            Log.i("SelectAddressActivity", "json=" + json.toString());
        }
    }
}
