package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.meta.comment.StarComment;
import java.util.ArrayList;

class EvaluateImageClickListener implements View.OnClickListener {
    final GoodsDetailAdapter adapter;
    final StarComment evaluateItem;
    final GoodsDetailAdapter.ThumbnailHolder thumbnail;

    EvaluateImageClickListener(GoodsDetailAdapter adapter, StarComment evaluateItem, GoodsDetailAdapter.ThumbnailHolder thumbnail) {
        this.adapter = adapter;
        this.evaluateItem = evaluateItem;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View view) {
        // Thumbnail index i opens image i of getPreviewImageList (the picture viewer), so both lists must keep the same
        // order and length.
        BannerImagePopActivity.start(adapter.context, new ArrayList<String>(evaluateItem.getPreviewImageList()), thumbnail.getIndex());
    }
}
