/*
 * Nudges the frame to the right after every layout pass, by LEFT_TRANS when its left edge lies
 * within LEFT_TRANS of the parent's left and by RIGHT_TRANS otherwise. Both offsets come from
 * DensityUtils.dpToPx once, when the class loads.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.DensityUtils;

public class CloudThemeCardFrameLayout extends FrameLayout {
    private static final int LEFT_TRANS = DensityUtils.dpToPx(5.0f);
    private static final int RIGHT_TRANS = DensityUtils.dpToPx(2.5f);

    public CloudThemeCardFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CloudThemeCardFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CloudThemeCardFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // left is relative to the parent; if LEFT_TRANS is 10px, a card at left 0 shifts 10px and
        // one at left 360 shifts RIGHT_TRANS. Translation is set, not added, so repeated layouts
        // never accumulate it, and it moves drawing and touch targets without changing the bounds
        // the parent laid out.
        if (left < LEFT_TRANS) {
            setTranslationX((float) LEFT_TRANS);
        } else {
            setTranslationX((float) RIGHT_TRANS);
        }
    }
}
