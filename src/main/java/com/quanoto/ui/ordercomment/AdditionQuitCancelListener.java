/*
 * Handles the No button of the quit dialog by only dismissing the dialog, so the user stays on the
 * add-comment screen.
 */
package com.quanoto.ui.ordercomment;

import android.content.DialogInterface;

class AdditionQuitCancelListener implements DialogInterface.OnClickListener {

    private final AdditionCommentActivity activity;

    AdditionQuitCancelListener(AdditionCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
