/*
 * Row delete button: it asks the adapter's AddressActivity to show a delete confirmation for the
 * position fixed at construction, then records the delete tracking event.
 */
package com.quanoto.ui.address;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class DeleteAddressButtonListener implements View.OnClickListener {
    final AddressActivity.AddressAdapter adapter;
    final int position;

    DeleteAddressButtonListener(AddressActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showDeleteConfirm(position);
        SessionState.trackEventWithParams("收货地址管理", "删除", null, null);
    }
}
