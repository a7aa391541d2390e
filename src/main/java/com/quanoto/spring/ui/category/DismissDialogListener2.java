/*
 * Positive-button handler for the fragment's message dialog; it only dismisses the dialog.
 */
package com.quanoto.spring.ui.category;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CategoryFragment fragment;

    DismissDialogListener2(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
