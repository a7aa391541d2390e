/*
 * Click handler for an image tile's delete button. It deletes at once unless stickers are enabled
 * and the image has stickers; in that case it shows a confirmation dialog whose
 * DeleteDialogCallback performs the deletion.
 */
package com.quanoto.base.ui.upload;

import android.view.View;

import com.quanoto.modules.brick.image.ImageGallery.ImageItem;
import com.quanoto.modules.brick.image.ImageKey;

import com.quanoto.base.util.collections.CollectionUtils;
import lib.common.modules.dialog.DialogFactory;

public class DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener implements View.OnClickListener {
    public final DragRecyclerViewAdapter.ImageViewHolder holder;
    public final ImageItem item;

    public DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener(DragRecyclerViewAdapter.ImageViewHolder holder2, ImageItem item2) {
        this.holder = holder2;
        this.item = item2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The key carries no url, only the local path, and the dialog callback later removes
        // stickers with this same key.
        ImageKey key = new ImageKey(null, this.item.getLocalPath());
        // Deletion is immediate when stickers are disabled or when the list under this key is
        // absent or empty.
        if (!this.holder.adapter.stickerEnabled || !CollectionUtils.isNotEmpty(this.holder.adapter.stickerMap.get(key))) {
            this.holder.adapter.controller.removeImage(this.item.getLocalPath());
            this.holder.adapter.controller.refresh();
            return;
        }
        // Images carrying sticker tags ask for confirmation before deletion
        DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener$DeleteDialogCallback callback =
                new DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener$DeleteDialogCallback(this, key);
        // The dialog is built on the adapter's context. The callback keeps this listener so it can
        // reach the adapter and the item.
        DialogFactory.getInstance().createDialog(this.holder.adapter.context, 17, "删除图片后，标签信息将会丢失", null, "确认删除", "再想想", callback).show();
    }
}
