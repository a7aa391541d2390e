/*
 * Checks the ID card number entered in the identify dialog and, if it has a valid length, fills in
 * the contact, encrypts the number and submits name auth; any other length gets a warning dialog.
 * Dismissing the identify dialog shows the pay container again.
 */
package com.quanoto.spring.ui.pay;

import android.app.AlertDialog;
import android.view.View;

import com.quanoto.R;
import com.quanoto.framework.util.CryptoUtils;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.ui.order.IdentifyDialog;

final class NameAuthCallback implements IdentifyDialog.OnIdentifyListener {

    final PayPopWindowActivity activity;
    final boolean needConfirm;

    NameAuthCallback(PayPopWindowActivity activity, boolean needConfirm) {
        this.activity = activity;
        this.needConfirm = needConfirm;
    }

    @Override
    public final void onDismiss() {
        activity.llPayContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSubmit(NameAuthApi api) {
        // ID card numbers are 15 or 18 characters long
        if (api.getIdCardNum().length() == 15 || api.getIdCardNum().length() == 18) {
            // When needConfirm is set and shouldShowIdentifyDialog returns true, submission stops
            // here and the dialog that method decides on takes over.
            if (needConfirm && activity.shouldShowIdentifyDialog(api)) return;
            // contact.getId() must parse as an integer, or Integer.valueOf throws.
            api.setContactId(Integer.valueOf(activity.contact.getId()));
            api.setContactName(activity.contact.getName());
            try {
                // If encryption throws, the stack trace is printed and submitNameAuth still runs
                // with the number as it stands.
                api.setIdCardNum(CryptoUtils.encrypt(api.getIdCardNum(), "ID_CARD_ENCRYPT_KEY_PLACEHOLDER"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.submitNameAuth(api);
        } else {
            // A wrong length, such as 16 characters, shows the ID error message plus the verify
            // text for this api's level.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.warn_id_no_erro));
            activity.appendVerifyMessage(builder, api.getNeedVerifyLevel());
            builder.create().show();
        }
    }
}
