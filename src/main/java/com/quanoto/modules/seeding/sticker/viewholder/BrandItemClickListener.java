/*
 * Click handler for one brand row: it keeps the row's holder and brand item and, on click, asks
 * the label search API for a sticker label for that brand.
 */
package com.quanoto.modules.seeding.sticker.viewholder;

import android.view.View;

import com.quanoto.modules.seeding.sticker.model.StickerSearchBrandItem;

import app.label.LabelSearchApi;

public class BrandItemClickListener implements View.OnClickListener {
    public final StickerSearchBrandItemViewHolder holder;
    public final StickerSearchBrandItem item;

    public BrandItemClickListener(StickerSearchBrandItemViewHolder stickerSearchBrandItemViewHolder, StickerSearchBrandItem stickerSearchBrandItem) {
        this.holder = stickerSearchBrandItemViewHolder;
        this.item = stickerSearchBrandItem;
    }

    @Override
    public void onClick(View v) {
        // The goods argument is null because only a brand is looked up; the callback reads the
        // holder's context and this item back through this listener.
        LabelSearchApi.queryStickerLabel(this.item.getId(), this.item.getName(), null, new BrandSelectCallback(this));
    }
}
