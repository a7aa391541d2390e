package com.quanoto.spring.ui.goodsdetail;

import android.view.Gravity;
import android.view.View;

import com.quanoto.meta.comment.AdditionalItem;
import com.quanoto.spring.common.widget.kaolawidget.BannerImagePopup;

class AdditionalImageClickListener implements View.OnClickListener {
    final GoodsDetailAdapter adapter;
    final AdditionalItem additionalItem;
    final GoodsDetailAdapter.ThumbnailHolder thumbnail;

    AdditionalImageClickListener(GoodsDetailAdapter adapter, AdditionalItem additionalItem, GoodsDetailAdapter.ThumbnailHolder thumbnail) {
        this.adapter = adapter;
        this.additionalItem = additionalItem;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View view) {
        // Thumbnail index i opens image i of getLargeImageList, so both lists must keep the same
        // order and length.
        new BannerImagePopup(adapter.context, additionalItem.getLargeImageList(), thumbnail.getIndex()).showAtLocation(thumbnail.getImageView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
