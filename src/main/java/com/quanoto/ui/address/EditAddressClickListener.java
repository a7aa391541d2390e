/*
 * Row edit button: it opens NewAddressActivity in edit mode with request code 1000, passing the
 * row's contact and pageType as certif_type, then logs the edit tracking event.
 */
package com.quanoto.ui.address;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

import java.io.Serializable;

class EditAddressClickListener implements View.OnClickListener {
    final AddressActivity.AddressAdapter adapter;
    final int position;

    EditAddressClickListener(AddressActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, NewAddressActivity.class);
        intent.putExtra("edit", true);
        // The contact is looked up by position at click time, so the list must not have shrunk
        // since this listener was built.
        intent.putExtra("contact", (Serializable) adapter.activity.contacts.get(position));
        intent.putExtra("certif_type", adapter.activity.pageType);
        adapter.activity.startActivityForResult(intent, 1000);
        SessionState.trackEventWithParams("收货地址管理", "编辑地址", null, null);
    }
}
