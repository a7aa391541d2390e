/*
 * Single-method callback that receives the vertical scroll position as an int.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll;

public interface NestedScrollListener {

    /**
     * 滑动回调
     */
    void onScrolled(int scrollY);

}
