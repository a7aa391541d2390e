/*
 * Result handler for an address delete in AddressActivity: a failure shows a toast, and a success
 * shows a confirmation and reloads the list.
 */
package com.quanoto.ui.address;

import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi.ResultCallback;

import org.json.JSONObject;

class DeleteCallback implements ResultCallback<JSONObject> {
    final AddressActivity activity;

    DeleteCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Negative codes show msg directly, and other codes show a fixed delete-failure text.
        if (code < 0) {
            ToastUtils.showToastOnUiThread(activity, msg);
        } else {
            ToastUtils.showToastOnUiThread(activity, "删除地址失败");
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        ToastUtils.showToastOnUiThread(activity, "删除成功");
        // The reload is skipped if the activity is already finishing when the response arrives.
        if (!activity.isFinishing()) {
            activity.loadContacts();
        }
    }
}
