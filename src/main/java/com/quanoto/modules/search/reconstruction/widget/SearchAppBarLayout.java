/*
 * Extends AppBarLayout with an expanded test that callers feed with the bar's total scroll range
 * and its current vertical offset.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class SearchAppBarLayout extends AppBarLayout {
    /**
     * Anything short of fully scrolled away counts as expanded: with range 300, offset -120 gives
     * true and -300 gives false.
     */
    public boolean isExpanded(int totalScrollRange, int verticalOffset) {
        // Needed for a bar with range 0: at offset 0 the comparison below would give false, but
        // this returns true.
        if (verticalOffset == 0) {
            return true;
        }
        return totalScrollRange != Math.abs(verticalOffset);
    }

    public SearchAppBarLayout(Context context) {
        super(context);
    }

    public SearchAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
