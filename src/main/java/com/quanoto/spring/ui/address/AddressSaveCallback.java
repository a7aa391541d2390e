/*
 * Receives the result of an address save. Both outcomes first reattach the save button's listener.
 * A failure passes its code and message to showErrorDialog. A success shows a toast, then reloads
 * the list for an edit. For an add, it reloads the list or, when the list was empty, hands the new
 * contact to selectCallback.
 */
package com.quanoto.spring.ui.address;

import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;

class AddressSaveCallback implements BaseApi.ResultCallback<org.json.JSONObject> {
    final AddressEditView owner;

    AddressSaveCallback(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, String message) {
        owner.bindSaveListener();
        owner.showErrorDialog(code, message);
    }

    @Override
    public void onSuccess(org.json.JSONObject data) {
        owner.bindSaveListener();
        if (owner.optType == 0) {
            ToastUtils.showToastOnUiThread(owner.context, "修改成功");
            owner.getAddressListData();
        } else if (1 == owner.optType) {
            ToastUtils.showToastOnUiThread(owner.context, "保存成功");
            // selectCallback must have been set with setmAddressSelectCallBack before the first
            // address is saved into an empty list; a null callback throws NullPointerException
            // here.
            if (owner.addressList.size() == 0) {
                owner.selectCallback.onAddressSelected(owner.contact, 1, true);
            } else {
                owner.getAddressListData();
            }
        }
    }
}
