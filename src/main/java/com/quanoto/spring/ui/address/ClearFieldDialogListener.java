/*
 * Positive-button handler for showAlert. It always dismisses the dialog; when clearBg is true it
 * also opens the keyboard on the ID field after a delay and paints the ID row light gray.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

import com.quanoto.R;
import com.quanoto.common.utils.UiUtil;

class ClearFieldDialogListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;
    final boolean clearBg;

    ClearFieldDialogListener(AddressEditView owner, boolean clearBg) {
        this.owner = owner;
        this.clearBg = clearBg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (clearBg) {
            UiUtil.showKeyboardDelayed(owner.idCodeEdit);
            owner.idBgLayout.setBackgroundResource(R.color.light_gray);
        }
    }
}
