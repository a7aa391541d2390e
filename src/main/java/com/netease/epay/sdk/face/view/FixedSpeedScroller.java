/*
 * Makes every scroll run for DURATION ms on a decelerating curve, whatever duration the caller
 * asks for, so each page change takes the same time.
 */
package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/** The motion pager's scroller: every page change takes the same time (DURATION ms). */
public class FixedSpeedScroller extends Scroller {

    static final int DURATION = 500;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped here.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
