/*
 * SmartTabLayout subclass that RecFeedTabWidget uses as its tab layout. It adds no behavior of its
 * own, and scrollToTab only delegates to the superclass.
 */
package com.quanoto.modules.main.csection.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.bradelor.tab.SmartTabLayout;

/**
 * C区专用的SmartTabLayout
 */
public class TabSmartTabLayout extends SmartTabLayout {
    public TabSmartTabLayout(Context context) {
        super(context);
    }

    public TabSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollToTab(int tabIndex, float positionOffset) {
        super.scrollToTab(tabIndex, positionOffset);
    }
}
