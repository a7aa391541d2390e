/*
 * Shows an address-selection dialog for the JS "openAddressForm" call and reports the outcome
 * through the callback, using the callbackId as the request code. One result object is shared by
 * the dialog's close and selection callbacks, so whichever runs reports whatever that object holds
 * at that moment. Each reporting path also dismisses the dialog.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.address.widget.AddressDialog;
import com.quanoto.address.widget.AddressView;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.DialogUtils;

import app.log2.ErrorReporter;

import app.json.TimedJson;

import net.melsatia.ContextJsonCallback;

/**
 * 出现选择地址弹框
 */

public class OpenAddressFormObserver implements JsObserver {
    private void showAddressDialog(final Context context, final ContextJsonCallback callback, final int requestCode, JSONObject data) {
        try {
            Contact contact = null;
            // A non-null addressId becomes a Contact holding only that id, which the dialog
            // receives; without the key the contact stays null.
            if (data.getString("addressId") != null) {
                contact = new Contact();
                contact.setId(data.getString("addressId"));
            }
            final JSONObject result = new JSONObject();
            final AddressDialog dialog = new AddressDialog(context, R.style.addressDialog, contact);
            dialog.callBack = new AddressView.AddressViewCallBack() {
                @Override
                public void close() {
                    // Close reports the shared result, which has no "address" key unless a
                    // confirmed selection already filled it.
                    if (callback != null) {
                        callback.onCallback(context, requestCode, result);
                    }

                    DialogUtils.dismissSafely(dialog);
                }

                @Override
                public void onContactSelected(Contact contact, int position, boolean isDialogConfirmEvent) {
                    // Selections that are not confirm events are ignored and leave the dialog
                    // open.
                    if (callback == null || !isDialogConfirmEvent) {
                        return;
                    }
                    // A confirmed null contact still sends the result, only without the "address"
                    // key.
                    if (contact != null) {
                        result.put("address", TimedJson.toJsonString(contact));
                    }

                    callback.onCallback(context, requestCode, result);
                    DialogUtils.dismissSafely(dialog);
                }

                @Override
                public void setTitle(String title) {

                }
            };

            DialogUtils.showSafely(dialog);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "openAddressForm";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        showAddressDialog(context, callback, callbackId, data);
    }
}
