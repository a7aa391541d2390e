/*
 * A click calls startEdit with the contact captured at construction, the same action as
 * ContactClickListener, so each row needs its own instance.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.meta.Contact;

final class AddressActivity$AddressAdapter$EditClickListener implements View.OnClickListener {
    final AddressActivity.AddressAdapter adapter;
    final Contact contact;

    @Override
    public final void onClick(View view) {
        this.adapter.activity.startEdit(this.contact);
    }

    AddressActivity$AddressAdapter$EditClickListener(AddressActivity.AddressAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
