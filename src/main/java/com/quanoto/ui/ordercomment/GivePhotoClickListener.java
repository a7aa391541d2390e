/*
 * Handles taps on a PickPhotoView slot in the give-comment screen by showing a two-item list
 * dialog. The index is passed to GivePhotoSourceListener, which launches the matching source.
 */
package com.quanoto.ui.ordercomment;

import android.app.AlertDialog;
import android.view.View;

import com.quanoto.common.widgets.PickPhotoView;

class GivePhotoClickListener implements PickPhotoView.PhotoClickListener {

    final GiveCommentActivity activity;

    GivePhotoClickListener(GiveCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(View view, int which) {
        // Item order matters: index 0 is the camera and index 1 is the gallery. Tapping outside
        // closes the dialog with no choice made.
        String[] items = new String[] { "拍照", "从手机相册选择" };
        AlertDialog dlg = new AlertDialog.Builder(activity).setItems(items,
                new GivePhotoSourceListener(this)).show();
        dlg.setCanceledOnTouchOutside(true);
    }
}
