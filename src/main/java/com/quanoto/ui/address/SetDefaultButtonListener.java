/*
 * Row button that asks the adapter's AddressActivity to make the contact held since construction
 * the default through setDefaultAddress.
 */
package com.quanoto.ui.address;

import android.view.View;

import com.quanoto.meta.Contact;

class SetDefaultButtonListener implements View.OnClickListener {
    final AddressActivity.AddressAdapter adapter;
    final Contact contact;

    SetDefaultButtonListener(AddressActivity.AddressAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.setDefaultAddress(contact);
    }
}
