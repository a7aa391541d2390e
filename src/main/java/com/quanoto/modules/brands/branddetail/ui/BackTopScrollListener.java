/*
 * Shows or hides a back-to-top icon depending on how far the list has scrolled. The check runs
 * only when the scroll state changes, not on every scroll step. Offsets above the threshold show
 * the icon, and anything else hides it.
 */
package com.quanoto.modules.brands.branddetail.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import app.ui.touch.BackTopIconController;

/**
 * detail back top scroll
 */

public class BackTopScrollListener extends RecyclerView.OnScrollListener {
    public BackTopIconController backTopCallback;
    public int scrollThreshold;

    /**
     * The default threshold is one screen height. For example, with a 1920 px screen, an offset of
     * 2000 shows the icon and 1920 hides it.
     */
    public BackTopScrollListener(BackTopIconController iBackTopCallback) {
        this(iBackTopCallback, DensityUtils.getScreenHeight());
    }

    public BackTopScrollListener(BackTopIconController iBackTopCallback, int scrollThreshold) {
        this.backTopCallback = iBackTopCallback;
        this.scrollThreshold = scrollThreshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A null controller turns the listener into a no-op. The fields are public, so the
        // controller can be set later.
        if (backTopCallback == null) {
            return;
        }
        int verticalOffset = recyclerView.computeVerticalScrollOffset();
        if (verticalOffset > scrollThreshold) {
            backTopCallback.showBackTopIcon();
        } else {
            backTopCallback.hideBackTopIcon();
        }
    }
}
