/*
 * A Scroller whose duration grows with horizontal distance, so a scroll of one screen width lasts
 * 800 ms.
 */
package app.scroll2;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.util.DensityUtils;

public final class DurationScroller extends Scroller {
    public final String tag = "CustomDurationScroller";
    public final long duration = 800L;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, scale the configured one by the scrolled distance instead
        int screenWidth = DensityUtils.getScreenWidth();
        int baseDuration = Math.abs(dx);
        // For example, dx of -540 on a 1080-pixel screen gives 540 / 1080 × 800 = 400 ms; dy plays
        // no part, and a dx of 0 gives 0.
        int targetDuration = (int) ((((float) baseDuration) / ((float) screenWidth)) * ((float) this.duration));
        super.startScroll(startX, startY, dx, dy, targetDuration);
    }
}
