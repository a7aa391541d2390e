/*
 * Routes taps on the give-comment header back button to GiveCommentActivity.showQuitDialog, so
 * leaving asks for confirmation first.
 */
package com.quanoto.ui.ordercomment;

import android.view.View;

class GiveBackClickListener implements View.OnClickListener {

    private final GiveCommentActivity activity;

    GiveBackClickListener(GiveCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showQuitDialog();
    }
}
