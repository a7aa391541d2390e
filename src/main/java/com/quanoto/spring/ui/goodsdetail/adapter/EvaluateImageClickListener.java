/*
 * Built per thumbnail in bindStarItem. It keeps the adapter for its context, the rated comment and
 * the thumbnail's holder until the thumbnail is clicked.
 */
package com.quanoto.spring.ui.goodsdetail.adapter;

import android.view.View;

import com.quanoto.meta.comment.StarComment;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;

import java.util.ArrayList;

/**
 * Opens the picture viewer on the rated comment's pictures at the tapped thumbnail.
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
        // The holder's position is the thumbnail's index in getImageList. It is used as the
        // viewer's start index in a new ArrayList copy of getPreviewImageList.
        BannerImagePopActivity.start(this.adapter.context, new ArrayList<String>(this.evaluate.getPreviewImageList()), this.imageItem.getPosition());
    }
}
