/*
 * Listener that appends each view HeartAnimator reports as added to the end of the owning
 * HeartLayout's bubbles list.
 */
package com.quanoto.framework.ui.heart;

import android.view.View;

public final class BubbleCollector implements HeartAnimator.OnHeartAddedListener {

    final HeartLayout layout;

    public BubbleCollector(HeartLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onHeartAdded(View view) {
        // The cast assumes every reported view is a HeartView; any other view type throws
        // ClassCastException here.
        layout.bubbles.addLast((HeartView) view);
    }
}
