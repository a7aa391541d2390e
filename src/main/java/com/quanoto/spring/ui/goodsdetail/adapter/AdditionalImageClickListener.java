package com.quanoto.spring.ui.goodsdetail.adapter;

import android.view.View;

import com.quanoto.meta.comment.AdditionalComment;
import com.quanoto.spring.common.widget.kaolawidget.BannerImagePopup;

/**
 * Same as the rated-comment listener, for a follow-up comment's preview images; gravity 81 is
 * BOTTOM | CENTER_HORIZONTAL.
 */
class AdditionalImageClickListener implements View.OnClickListener {
    final AdditionalComment additional;
    final EvaluateAdapter adapter;
    final EvaluateAdapter.ImageItemHolder imageItem;

    AdditionalImageClickListener(EvaluateAdapter evaluateAdapter, AdditionalComment additionalComment, EvaluateAdapter.ImageItemHolder imageItemHolder) {
        this.adapter = evaluateAdapter;
        this.additional = additionalComment;
        this.imageItem = imageItemHolder;
    }

    @Override
    public void onClick(View v) {
        new BannerImagePopup(this.adapter.context, this.additional.getPreviewImageList(), this.imageItem.getPosition()).showAtLocation(this.imageItem.getImageView(), 81, 0, 0);
    }
}
