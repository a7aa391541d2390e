package com.quanoto.scroll.anchor;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The two smooth scrollers of the category detail page: one for the circle navigation, one for the
 * content list. Only one of them drives at a time; the flags tell the other side to hold still, so
 * the two lists do not pull against each other.
 */
public class SmoothScrollerHelper {
    /** Milliseconds per pixel of the scroll speed (LinearSmoothScroller uses 25ms per inch). */
    private static final float MILLISECONDS_PER_INCH = 50f;

    public boolean circleScrollActive;
    public boolean contentScrollActive;

    private final LinearSmoothScroller circleScroller;
    private final LinearSmoothScroller contentScroller;

    /**
     * @param topOffset height of the title bar; the content list stops its target item just below it.
     */
    public SmoothScrollerHelper(Context context, final int topOffset) {
        circleScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        contentScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The item's top comes to rest under the title bar, not under the list's top edge.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart + topOffset, boxEnd, snapPreference);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
    }

    /** The circle navigation drives; content positions are not fed back into the circle. */
    public void useCircleScroller() {
        circleScrollActive = true;
        contentScrollActive = false;
    }

    /** The content list drives; the circle does not report its selection. */
    public void useContentScroller() {
        circleScrollActive = false;
        contentScrollActive = true;
    }

    public LinearSmoothScroller getCircleScroller() {
        return circleScroller;
    }

    public LinearSmoothScroller getContentScroller() {
        return contentScroller;
    }
}
