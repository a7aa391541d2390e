/*
 * Copies the address picker's chosen contact into PayPopWindowActivity and its order, then flags
 * pendingShowLoading.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.meta.Contact;
import com.quanoto.spring.ui.address.AddressEditView.AddressSelectCallback;

class ContactSelectListener implements AddressSelectCallback {

	final PayPopWindowActivity activity;

	ContactSelectListener(PayPopWindowActivity host) {
		activity = host;
	}

	// region 接口实现

	@Override
	public void onAddressSelected(Contact contact, int position, boolean force) {
		activity.contact = contact;
		activity.order.setContact(activity.contact);
		activity.pendingShowLoading = true;
		// Without force only the data changes; with it, popState becomes 1, the layer at position
		// reopens and the submit button is refreshed.
		if (force) {
			activity.popState = 1;
			activity.openFloatLayer(position);
			activity.addressSelected = true;
			activity.updateSubmitButton();
		}
	}

	// endregion

}
