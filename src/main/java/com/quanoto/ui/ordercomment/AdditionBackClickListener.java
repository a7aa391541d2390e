/*
 * Routes taps on the add-comment header back button to AdditionCommentActivity.showQuitDialog, so
 * leaving asks for confirmation first.
 */
package com.quanoto.ui.ordercomment;

import android.view.View;

class AdditionBackClickListener implements View.OnClickListener {

    private final AdditionCommentActivity activity;

    AdditionBackClickListener(AdditionCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showQuitDialog();
    }
}
