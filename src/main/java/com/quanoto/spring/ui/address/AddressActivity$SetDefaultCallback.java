/*
 * Applies a successful set-default request locally. It shows a toast, then walks addressList,
 * setting defaultFlag to 1 on the contact whose id equals the chosen one and 0 on every other. The
 * adapter is refreshed once, after the loop ends. On error it only toasts the message and leaves
 * the flags untouched.
 */
package com.quanoto.spring.ui.address;

import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.helper.ResponseCallbacks;

import java.util.Iterator;

final class AddressActivity$SetDefaultCallback implements ResponseCallbacks.ResultCallback {
    final AddressActivity activity;
    final Contact contact;

    @Override
    public final void onError(int errorCode, String msg) {
        ToastUtils.show(this.activity, msg);
    }

    @Override
    public final void onSuccess(Object object) {
        ToastUtils.show(this.activity, "设置成功");
        Iterator iterator = this.activity.addressList.iterator();
        while(true) {
            if(!iterator.hasNext()) {
                this.activity.addressAdapter.notifyDataSetChanged();
                break;
            }

            Object item = iterator.next();
            // Ids are compared with equals, so every listed contact needs a non-null id. A
            // duplicate id would mark more than one contact as default.
            if(((Contact)item).getId().equals(this.contact.getId())) {
                ((Contact)item).setDefaultFlag(1);
            }
            else {
                ((Contact)item).setDefaultFlag(0);
            }
        }
    }

    AddressActivity$SetDefaultCallback(AddressActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }
}
