/*
 * Takes the result of the contact list request for the edit view, filling the view's shared fields
 * (address list, chosen contact, address id, adapter) and switching which panels are visible. On
 * success it parses "contactList", flags the entry whose id matches the remembered address id, and
 * builds the list adapter with that position preselected. On failure it shows a toast and may swap
 * the panels for a no-network screen.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.service.BaseApi;

/**
 * 获取联系人-回调
 * 
 */
class AddressLoadCallback implements BaseApi.ResultCallback<org.json.JSONObject> {
    
    final AddressEditView owner;

	AddressLoadCallback(AddressEditView addressEditView) {
        this.owner = addressEditView;
    }

    @Override
	public void onFailure(int errorCode, String errorMessage) {
        // The no-network screen replaces the edit and list panels only when a non-empty list is
        // already held; with no earlier list, the panels are left as they are.
        if (owner.addressList != null && owner.addressList.size() > 0) {
            owner.loadingView.showNoNetwork();
            owner.editScrollView.setVisibility(View.GONE);
            owner.listLayout.setVisibility(View.GONE);
		}
		// A negative error code shows the message passed in, and any other code shows a fixed
		// load-failure text.
		if (errorCode < 0) {
            ToastUtils.showToastOnUiThread(owner.context, errorMessage);
		} else {
            ToastUtils.showToastOnUiThread(owner.context, "获取地址失败");
		}
	}

	@Override
	public void onSuccess(org.json.JSONObject data) {
        owner.bindAddButtonListener();
		try {
            owner.showAddressList();
            owner.addressList = Contact
						.getContactListFromJson(data.getJSONArray("contactList"));
            if (owner.addressList != null && owner.addressList.size() > 0) {
                // Without a remembered id, the current contact's id decides which entry gets
                // preselected.
                if (!StringUtils.isValidText(owner.addressId)) {
                    owner.addressId = owner.contact.getId();
				}
				int i = 0;
				// If no id matches, defaultPos stays 0, so the first row is highlighted while no
				// entry is flagged and the contact is unchanged; with ids [a, b, c] and id b, the
				// loop stops at position 1.
				int defaultPos = 0;
                for (Contact contact : owner.addressList) {
                    if (contact.getId().equals(owner.addressId)) {
							contact.setIsSelect(true);
                        owner.contact = contact;
							defaultPos = i;
						break;
					}
					i++;
				}
                owner.adapter = new AddressSelectAdapter(owner.context, owner.addressList, owner.source,
                        owner.isSelectMode);
                owner.adapter.setSelectedPosition(defaultPos);
                owner.adapter.setListener(new AddressListListener(this));
                owner.addressListView.setAdapter(owner.adapter);
                owner.addressListView.setVisibility(View.VISIBLE);
			} else {
                owner.addressListView.setVisibility(View.GONE);
                owner.findViewById(R.id.address_select_no_address).setVisibility(
						View.VISIBLE);
			}
		} catch (Exception e) {
            ToastUtils.showToastOnUiThread(owner.context, "收货人信息解析出错");
			e.printStackTrace();
		}
        // Runs after either branch and after a parse failure, so every success callback hides the
        // loading view and sets listShowing.
        owner.loadingView.setVisibility(View.GONE);
        owner.listShowing = true;
	}
}
