/*
 * Runnable that performs the final offset correction after a smooth scroll, reading the scroll
 * axis and distance from a SmoothScrollStopListener.
 */
package com.quanoto.modules.weex.component.ptrlist;

public class SmoothScrollRunnable implements Runnable {
    public final SmoothScrollStopListener stopListener;

    public SmoothScrollRunnable(final SmoothScrollStopListener runnable) {
        this.stopListener = runnable;
    }

    /**
     * Orientation 1 matches RecyclerView.VERTICAL, so offset scrolls along y. Any other value
     * scrolls along x.
     */
    public void run() {
        if (this.stopListener.orientation == 1) {
            this.stopListener.recyclerView.smoothScrollBy(0, this.stopListener.offset);
        } else {
            this.stopListener.recyclerView.smoothScrollBy(this.stopListener.offset, 0);
        }
    }
}
