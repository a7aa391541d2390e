package com.quanoto.spring.ui.goodsdetail;

import android.view.Gravity;
import android.view.View;

import com.quanoto.meta.comment.EvaluateItem;
import com.quanoto.spring.common.widget.kaolawidget.BannerImagePopup;

class EvaluateImageClickListener implements View.OnClickListener {
    final GoodsDetailAdapter adapter;
    final EvaluateItem evaluateItem;
    final GoodsDetailAdapter.ThumbnailHolder thumbnail;

    EvaluateImageClickListener(GoodsDetailAdapter adapter, EvaluateItem evaluateItem, GoodsDetailAdapter.ThumbnailHolder thumbnail) {
        this.adapter = adapter;
        this.evaluateItem = evaluateItem;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View view) {
        // Thumbnail index i opens image i of getLargeImageList, so both lists must keep the same
        // order and length.
        new BannerImagePopup(adapter.context, evaluateItem.getLargeImageList(), thumbnail.getIndex()).showAtLocation(thumbnail.getImageView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
