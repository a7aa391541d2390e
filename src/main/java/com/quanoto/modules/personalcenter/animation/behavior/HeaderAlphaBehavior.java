/*
 * Fades in a collapsed header as the AppBarLayout it depends on scrolls up, in two stages each
 * spanning 66dp of scroll. The header fades in first, then the small avatar and small head area.
 * The first callback caches the header height, the minimum height, the fade distance and the small
 * head area view. Each later callback maps the scroll to alpha values.
 */
package com.quanoto.modules.personalcenter.animation.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;
import app.util.StatusBarHelper;
import app.util.DensityUtils;

public class HeaderAlphaBehavior extends CoordinatorLayout.Behavior<View> {

    private float headerHeight;

    private float minHeaderHeight;

    private float fadeDistance;

    private boolean mInitialised = false;

    /**
     * Looked up once on the first callback; the small avatar view is looked up on every callback
     * instead.
     */
    private View smallHeadArea;

    public HeaderAlphaBehavior() {
        super();
    }

    public HeaderAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View header, View dependency) {
        if (!mInitialised) {
            mInitialised = true;

            headerHeight = dependency.getHeight();
            minHeaderHeight = StatusBarHelper.getTotalHeight();
            fadeDistance = DensityUtils.dpToPx(66);
            smallHeadArea = header.findViewById(R.id.personal_center_small_head_area_iv);
        }
        // While the header is not scrolled up, the header and both small views are fully
        // transparent.
        if (dependency.getY() >= 0.0f) {
            header.setAlpha(0.0f);
            header.findViewById(R.id.personal_center_small_avatar_iv).setAlpha(0.0f);
            smallHeadArea.setAlpha(0.0f);
            return true;
        }


        // Example at density 3: header 600, fade distance 198px. Y -99 gives 501 and a fraction of
        // 0.5, so header alpha is 0.5 and the small avatar is 0. Y -297 gives 1.5, so the header
        // is 1 and the avatar 0.5.
        float currHeadHeight = this.headerHeight + dependency.getY();
        if (currHeadHeight < minHeaderHeight) {
            currHeadHeight = minHeaderHeight;
        }
        float realPercent = (headerHeight - currHeadHeight) / fadeDistance;

        // the header fades in over the first fade distance, the small avatar over the second
        if (realPercent > 1.0f) {
            // Anything past 2 is clamped to 2, keeping the second-stage alpha at most 1.
            if (realPercent - 1.0f > 1.0f) {
                realPercent = 2.0f;
            }

            header.findViewById(R.id.personal_center_small_avatar_iv).setAlpha(realPercent - 1.0f);
            // The small head area's alpha changes in this stage only while it and its ancestors
            // are visible.
            if (smallHeadArea.isShown()) {
                smallHeadArea.setAlpha(realPercent - 1.0f);
            }
        } else {
            header.findViewById(R.id.personal_center_small_avatar_iv).setAlpha(0.0f);
            smallHeadArea.setAlpha(0.0f);
        }

        header.setAlpha(realPercent > 1.0f ? 1.0f : realPercent);

        return true;
    }

}
