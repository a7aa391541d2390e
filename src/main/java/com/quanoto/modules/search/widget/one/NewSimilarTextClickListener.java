/*
 * Forwards a tap on the similar text to the action listener, when set, with the card's bound
 * goods, then closes the card's similar layer.
 */
package com.quanoto.modules.search.widget.one;

import android.view.View;

public class NewSimilarTextClickListener implements View.OnClickListener {
    public final NewSimilarLayerLongClickListener parent;

    public NewSimilarTextClickListener(NewSimilarLayerLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.listener != null) {
            parent.listener.onSimilarActionClick(parent.owner.mSingleGoods);
        }
        parent.owner.hideSimilarLayout();
    }
}
