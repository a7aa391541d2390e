package com.quanoto.spring.ui.goodsdetail.adapter;

import android.view.View;

import com.quanoto.meta.comment.StarComment;
import com.quanoto.spring.common.widget.kaolawidget.BannerImagePopup;

/**
 * Opens a popup of the rated comment's preview images at the tapped thumbnail; gravity 81 is
 * BOTTOM | CENTER_HORIZONTAL.
 */
class EvaluateImageClickListener implements View.OnClickListener {
    final EvaluateAdapter adapter;
    final StarComment evaluate;
    final EvaluateAdapter.ImageItemHolder imageItem;

    EvaluateImageClickListener(EvaluateAdapter evaluateAdapter, StarComment starComment, EvaluateAdapter.ImageItemHolder imageItemHolder) {
        this.adapter = evaluateAdapter;
        this.evaluate = starComment;
        this.imageItem = imageItemHolder;
    }

    @Override
    public void onClick(View v) {
        // The holder position is an index into getImageList, used here against
        // getPreviewImageList.
        new BannerImagePopup(this.adapter.context, this.evaluate.getPreviewImageList(), this.imageItem.getPosition()).showAtLocation(this.imageItem.getImageView(), 81, 0, 0);
    }
}
