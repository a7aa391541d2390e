/*
 * Row click handler that opens the editor for one contact through AddressActivity.startEdit. The
 * contact is fixed when the listener is built, so each row needs its own instance.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.meta.Contact;

final class AddressActivity$AddressAdapter$ContactClickListener implements View.OnClickListener {
    final AddressActivity.AddressAdapter adapter;
    final Contact contact;

    @Override
    public final void onClick(View view) {
        this.adapter.activity.startEdit(this.contact);
    }

    AddressActivity$AddressAdapter$ContactClickListener(AddressActivity.AddressAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
