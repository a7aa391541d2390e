// Stand-in for the bradelor tab-strip widget (com.bradelor.tab), the maker's UI library: a
// horizontally scrolling row of tabs made from a ViewPager's page titles. A plain stand-in without
// the animated indicator.
package com.bradelor.tab;

import android.content.Context;
import android.widget.LinearLayout;

public class SmartTabStrip extends LinearLayout {

    private int indicatorColor;

    public SmartTabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColor = colors == null || colors.length == 0 ? 0 : colors[0];
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    private int selectedPosition;
    private float selectionOffset;

    /**
     * The pager moved: the indicator sits under the tab at position, offset (0..1) of the way to
     * the next one.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public float getSelectionOffset() {
        return selectionOffset;
    }
}
