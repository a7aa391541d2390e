/*
 * Result handler for saving an address in NewAddressActivity. A failure turns the header button
 * into a retry and shows an error. A success shows an edit- or create-specific toast, then calls
 * onSelectionChanged.
 */
package com.quanoto.ui.address;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi.ResultCallback;

import org.json.JSONObject;

class NewAddressSaveCallback implements ResultCallback<JSONObject> {
    final NewAddressActivity activity;

    NewAddressSaveCallback(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        // After a failure, the header function button hides loading and calls onSaveClick again.
        activity.headerBar.setClickFunctionListener(new SaveRetryListener(this));
        // When offline, the no-network string replaces the server message.
        if (!activity.isFinishing() && !NetworkUtils.isNetworkConnected(activity)) {
            msg = activity.getResources().getString(R.string.no_network_label);
        }
        activity.showServerError(code, msg);
    }

    @Override
    public void onSuccess(JSONObject data) {
        Logger.error("success");
        if (activity.isEdit) {
            ToastUtils.showToastOnUiThread(activity, "修改成功");
        } else {
            ToastUtils.showToastOnUiThread(activity, "保存成功");
        }
        activity.onSelectionChanged();
    }

}
