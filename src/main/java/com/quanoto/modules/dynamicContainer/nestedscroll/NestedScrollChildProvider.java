/*
 * Lets a nested-scroll child report both its scrollable view and a separate scrollable height.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll;

public interface NestedScrollChildProvider extends NestedScrollViewProvider {

    /**
     * child视图的专用可滚动高度
     */
    int getScrollChildHeight();
}
