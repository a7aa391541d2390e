/*
 * Create button of SelectAddressActivity: it opens NewAddressActivity with request code 110,
 * unless ten or more contacts are loaded, in which case it shows the limit toast and returns.
 */
package com.quanoto.ui.address;

import android.content.Intent;
import android.view.View;

import app.util.ToastUtils;

class NewAddressButtonListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    NewAddressButtonListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.contacts && activity.contacts.size() >= 10) {
            ToastUtils.showToastOnUiThread(activity, "最多只能添加十个地址哦");
            return;
        }
        Intent intent = new Intent(activity, NewAddressActivity.class);
        // certif_type is 0 when real-name is required and 2 otherwise.
        intent.putExtra("certif_type", activity.needRealName ? 0 : 2);
        activity.startActivityForResult(intent, 110);
    }
}
