package com.quanoto.modules.search.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.search_extention.dx.widget.view.DxScalableFlowLayoutView;

/**
 * The native flow layout of the search key page (history, discovery and category rows): the same
 * flow as the DX template's view, built from XML. With no line cap it shows every child; the
 * history row sets its expand button through setDefaultLastView, which caps it to two lines until
 * reverseShowMaxLineNumTag lifts the cap.
 */
public class SearchFlowLayout extends DxScalableFlowLayoutView {
    /** Lines shown while the history row is collapsed. */
    private static final int COLLAPSED_LINES = 2;
    /** Gap between tags, in dp. */
    private static final int SPACING_DP = 10;

    public SearchFlowLayout(Context context) {
        this(context, null);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0 lines means no cap, so rows without an expand button show all their children.
        setInitParams(0, 0, false, SPACING_DP, SPACING_DP);
    }

    /**
     * Puts the expand/collapse button after the children already added: the row is then capped to
     * two lines, and the button shows when children are cut off.
     */
    public void setDefaultLastView(View lastView) {
        setInitParams(COLLAPSED_LINES, 0, true, SPACING_DP, SPACING_DP);
        setScaleActionView(lastView);
    }

    public static class LayoutParams extends DxScalableFlowLayoutView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
