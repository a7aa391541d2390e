/*
 * Single-getter contract that exposes the View taking part in nested scrolling.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll;

import android.view.View;

public interface NestedScrollViewProvider {

    /**
     * 获取子view
     */
    View getNestedScrollView();
}
