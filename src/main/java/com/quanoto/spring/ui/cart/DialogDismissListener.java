/*
 * Closes the dialog it is attached to and does nothing else; the adapter reference is stored but
 * not read here.
 */
package com.quanoto.spring.ui.cart;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final CartAdapter adapter;

    DialogDismissListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
