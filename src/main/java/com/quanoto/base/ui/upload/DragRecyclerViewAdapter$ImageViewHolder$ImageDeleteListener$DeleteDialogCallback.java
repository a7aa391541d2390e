/*
 * Handles the buttons of the confirmation dialog raised when an image with stickers is deleted.
 * Only the left button removes the image from the upload controller, refreshes it and drops the
 * stickers stored under the key captured at click time, while every button dismisses the dialog.
 */
package com.quanoto.base.ui.upload;

import android.view.View;

import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;

import lib.common.modules.dialog.callback.DialogButtonListener;

public class DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener$DeleteDialogCallback implements DialogButtonListener {
    public final DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener listener;
    /**
     * This is the same ImageKey the click listener used to look up the stickers, so the removal
     * targets the entry that triggered the dialog.
     */
    public final ImageKey key;

    public DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener$DeleteDialogCallback(DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener listener2, ImageKey key2) {
        this.listener = listener2;
        this.key = key2;
    }

    @Override // lib.common.modules.dialog.callback.DialogButtonListener
    public boolean onDialogButton(CommonDialog dialog, View v, ButtonPosition position) {
        if (position == ButtonPosition.LEFT) {
            this.listener.holder.adapter.controller.removeImage(this.listener.item.getLocalPath());
            this.listener.holder.adapter.controller.refresh();
            this.listener.holder.adapter.stickerMap.remove(this.key);
        }
        // Dismissal happens for any position, including the right button, which leaves the image
        // and its stickers untouched.
        dialog.dismiss(true);
        return true;
    }
}
