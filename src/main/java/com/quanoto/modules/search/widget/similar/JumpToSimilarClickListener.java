/*
 * Forwards a tap to the given SimilarVerticalView's jumpToSimilarPage, using the SimilarData
 * captured at construction; the goods and size flag passed to the constructor are not stored.
 */
package com.quanoto.modules.search.widget.similar;

import android.view.View;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public final class JumpToSimilarClickListener implements View.OnClickListener {
    public final ListSingleGoods.SimilarData similarData;
    public final SimilarVerticalView similarVerticalView;

    public JumpToSimilarClickListener(ListSingleGoods.SimilarData similarData, SimilarVerticalView similarVerticalView, ListSingleGoods listSingleGoods, boolean isLarge) {
        this.similarData = similarData;
        this.similarVerticalView = similarVerticalView;
    }

    @Override
    public final void onClick(View view) {
        // The data is read at click time from the final field, so every tap routes with the object
        // given when the listener was built.
        this.similarVerticalView.jumpToSimilarPage(this.similarData);
    }
}
