/*
 * Handles taps on a PickPhotoView slot by showing a two-item list dialog. The chosen index goes to
 * AdditionPhotoSourceListener, which launches the matching source on this listener's activity.
 */
package com.quanoto.ui.ordercomment;

import android.app.AlertDialog;
import android.view.View;

import com.quanoto.common.widgets.PickPhotoView;

class AdditionPhotoClickListener implements PickPhotoView.PhotoClickListener {

    final AdditionCommentActivity activity;

    AdditionPhotoClickListener(AdditionCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(View view, int which) {
        // Item order matters: index 0 is the camera and index 1 is the gallery. Tapping outside
        // closes the dialog with no choice made.
        String[] items = new String[] { "拍照", "从手机相册选择" };
        AlertDialog dlg = new AlertDialog.Builder(activity).setItems(items,
                new AdditionPhotoSourceListener(this)).show();
        dlg.setCanceledOnTouchOutside(true);
    }
}
