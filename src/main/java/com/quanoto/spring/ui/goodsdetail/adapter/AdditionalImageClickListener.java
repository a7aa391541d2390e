/*
 * Keeps the adapter, the follow-up comment and the tapped thumbnail's holder, so that a click can
 * open BannerImagePopActivity with the comment's preview pictures.
 */
package com.quanoto.spring.ui.goodsdetail.adapter;

import android.view.View;

import com.quanoto.meta.comment.AdditionalComment;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;

import java.util.ArrayList;

/**
 * Same as the rated-comment listener, for a follow-up comment's pictures.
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
        // The start index is the position set in bindAdditionalItem's loop over getImageList. The
        // preview list is copied into a new ArrayList before it is passed on.
        BannerImagePopActivity.start(this.adapter.context, new ArrayList<String>(this.additional.getPreviewImageList()), this.imageItem.getPosition());
    }
}
