package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.meta.comment.AdditionalComment;
import java.util.ArrayList;

class AdditionalImageClickListener implements View.OnClickListener {
    final GoodsDetailAdapter adapter;
    final AdditionalComment additionalItem;
    final GoodsDetailAdapter.ThumbnailHolder thumbnail;

    AdditionalImageClickListener(GoodsDetailAdapter adapter, AdditionalComment additionalItem, GoodsDetailAdapter.ThumbnailHolder thumbnail) {
        this.adapter = adapter;
        this.additionalItem = additionalItem;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View view) {
        // Thumbnail index i opens image i of getPreviewImageList (the picture viewer), so both lists must keep the same
        // order and length.
        BannerImagePopActivity.start(adapter.context, new ArrayList<String>(additionalItem.getPreviewImageList()), thumbnail.getIndex());
    }
}
