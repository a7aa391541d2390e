/*
 * Closes the card's similar layer when the layer itself is tapped; installed on the layer by
 * NewSimilarLayerLongClickListener on each long press.
 */
package com.quanoto.modules.search.widget.one;

import android.view.View;

public class NewSimilarLayerHideListener implements View.OnClickListener {
    public final NewSimilarLayerLongClickListener parent;

    public NewSimilarLayerHideListener(NewSimilarLayerLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.owner.hideSimilarLayout();
    }
}
