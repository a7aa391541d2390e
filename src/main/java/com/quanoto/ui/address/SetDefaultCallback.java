/*
 * Result handler for making one contact the default in AddressActivity: a failure toasts msg, and
 * a success updates the loaded list locally instead of reloading it.
 */
package com.quanoto.ui.address;

import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.service.BaseApi.ResultCallback;

import org.json.JSONObject;

class SetDefaultCallback implements ResultCallback<JSONObject> {
    final AddressActivity activity;
    final Contact contact;

    SetDefaultCallback(AddressActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtils.showToastOnUiThread(activity, msg);

    }

    @Override
    public void onSuccess(JSONObject data) {
        ToastUtils.showToastOnUiThread(activity, "设置成功");
        // The contact whose id matches gets defaultState 1 and every other contact gets 0, so only
        // matching rows show the default tag after the redraw.
        for (Contact c : activity.contacts) {
            if (c.getId().equals(contact.getId())) {
                c.setDefaultState(1);
            } else {
                c.setDefaultState(0);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
