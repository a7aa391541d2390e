/*
 * Mirrors the default checkbox into contact as 1 (checked) or 0, so the value is kept even before
 * validateInput copies it again.
 */
package com.quanoto.spring.ui.address;

import android.widget.CompoundButton;

class DefaultCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AddressEditView owner;

    DefaultCheckChangeListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.contact.setDefaultState(isChecked ? 1 : 0);
    }
}
