/*
 * Adjusts app bar flings to the direction of the most recent nested scroll. Each nested pre-scroll
 * records whether its dy was downward. A later fling whose vertical velocity sign disagrees with
 * that record is negated before the base AppBarLayout behavior handles it. For an upward fling
 * from a ScrollingView, consumed is first set from whether that view is scrolled below its top.
 */
package com.quanoto.modules.personalcenter.animation.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Set on every nested pre-scroll; onNestedFling reads whatever the latest one left.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        this.scrollingDown = dy > 0;
    }

    @Override
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        AppBarLayout appBarLayout = child;
        // Make the fling follow the direction of the last nested scroll
        if (velocityY > 0f && !this.scrollingDown || velocityY < 0f && this.scrollingDown) {
            // Example: a velocityY of 1500 after a pre-scroll with dy -8 becomes -1500.
            velocityY *= -1f;
        }

        if (!(target instanceof ScrollingView) || velocityY >= 0f) {
            consumed = super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
        } else {
            if (((ScrollingView) target).computeVerticalScrollOffset() > 0) {
                consumed = true;
            } else {
                consumed = false;
            }

            consumed = super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
        }

        return consumed;
    }
}
