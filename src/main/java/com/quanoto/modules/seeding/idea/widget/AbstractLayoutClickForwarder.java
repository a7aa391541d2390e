/*
 * Forwards every click on a view to the VideoAbstractLayout more-click listener given at
 * construction. It ignores which view was clicked and keeps no state of its own.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.view.View;

public final class AbstractLayoutClickForwarder implements View.OnClickListener {
    private final VideoAbstractLayout.MoreClickListener listener;

    public AbstractLayoutClickForwarder(VideoAbstractLayout.MoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Each click goes to the layout's more-click listener.
        listener.onMoreClick();
    }

}
