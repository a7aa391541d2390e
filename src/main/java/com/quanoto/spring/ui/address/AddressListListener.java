/*
 * Handles taps in the address list, reaching the edit view through the load callback's owner field
 * and storing the tapped contact there before rebinding or reporting.
 */
package com.quanoto.spring.ui.address;

import com.quanoto.meta.Contact;

/**
 * 地址区列表-点击
 * 
 */
class AddressListListener implements AddressSelectAdapter.AddressSelectListener {
    
    final AddressLoadCallback owner;

	AddressListListener(AddressLoadCallback addressLoadCallback) {
        this.owner = addressLoadCallback;
    }

    @Override
	public void onAddressChosen(Contact contact) {
        owner.owner.contact = contact;
        owner.owner.optType = 0;
        owner.owner.bindListeners();
        owner.owner.trackPageShow();
	}

	@Override
	public void onAddressConfirmed(Contact contact) {
        owner.owner.contact = contact;

        // Confirming also stores the id, so a later list load preselects this contact, then
        // reports it upward with 1 and true.
        owner.owner.addressId = contact.getId();
        owner.owner.selectCallback.onAddressSelected(owner.owner.contact, 1,
                true);
	}
}
