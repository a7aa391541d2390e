/*
 * Handles the add-address button: with fewer than ten loaded contacts it opens NewAddressActivity
 * in create mode with request code 1000, otherwise it only shows a limit toast.
 */
package com.quanoto.ui.address;

import android.content.Intent;
import android.view.View;

import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;

class AddAddressClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddAddressClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check lets a click work before the first load has filled contacts.
        if (null != activity.contacts && activity.contacts.size() >= 10) {
            ToastUtils.showToastOnUiThread(activity, "最多只能添加十个地址哦");
        } else {
            Intent intent = new Intent(activity, NewAddressActivity.class);
            intent.putExtra("edit", false);
            intent.putExtra("certif_type", activity.pageType);
            activity.startActivityForResult(intent, 1000);
        }
        // This tracking event fires on every click, including the blocked case.
        SessionState.trackEventWithParams("收货地址管理", "新建收货地址", null, null);
    }
}
