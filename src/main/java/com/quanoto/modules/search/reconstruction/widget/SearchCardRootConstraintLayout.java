/*
 * Nudges the card root to the right after every layout pass, by LEFT_TRANS when its left edge sits
 * within LEFT_TRANS of the parent's left and by RIGHT_TRANS otherwise. Both pixel offsets are
 * computed with DensityUtils.dpToPx once, when the class loads.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DensityUtils;

public class SearchCardRootConstraintLayout extends ConstraintLayout {
    private static final int LEFT_TRANS = DensityUtils.dpToPx(5.0f);
    private static final int RIGHT_TRANS = DensityUtils.dpToPx(2.5f);

    public SearchCardRootConstraintLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SearchCardRootConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchCardRootConstraintLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // If LEFT_TRANS is 10px, a card laid out at left 0 shifts 10px while one at left 360
        // shifts RIGHT_TRANS. The value is set rather than added, so repeated layouts do not pile
        // it up, and the parent's layout bounds stay unchanged.
        if (left < LEFT_TRANS) {
            setTranslationX((float) LEFT_TRANS);
        } else {
            setTranslationX((float) RIGHT_TRANS);
        }
    }
}
