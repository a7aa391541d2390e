/*
 * Handles the Yes button of the quit dialog by finishing AdditionCommentActivity, leaving without
 * submitting anything.
 */
package com.quanoto.ui.ordercomment;

import android.content.DialogInterface;

class AdditionQuitConfirmListener implements DialogInterface.OnClickListener {

    private final AdditionCommentActivity activity;

    AdditionQuitConfirmListener(AdditionCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
