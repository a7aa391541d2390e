/*
 * Closes the card's similar layer when the layer itself is tapped; installed on the layer by
 * SimilarLayerLongClickListener on each long press.
 */
package com.quanoto.modules.search.widget.one;

import android.view.View;

public class SimilarLayerHideListener implements View.OnClickListener {
    public final SimilarLayerLongClickListener parent;

    public SimilarLayerHideListener(SimilarLayerLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.owner.hideSimilarLayout();
    }
}
