package com.quanoto.modules.comment.imaging.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click on a sticker cell of {@link StickImageAdapter}: hands the shown image to the adapter's
 * listener when the position holds a selected image or a url image.
 */
final class ImageClickHandler implements View.OnClickListener {
    private final StickImageAdapter adapter;
    private final int position;
    private final int selectedSize;
    private final int urlSize;
    private final RecyclerView.ViewHolder viewHolder;

    ImageClickHandler(StickImageAdapter adapter, int position, int selectedSize, int urlSize, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.selectedSize = selectedSize;
        this.urlSize = urlSize;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener == null || position >= selectedSize + urlSize) {
            return;
        }
        adapter.listener.onImageClick(((StickImageAdapter.ImageViewHolder) viewHolder).mImg.getDrawable());
    }
}
