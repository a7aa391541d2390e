/*
 * Extends Stickable with one getter that returns a view-specific scroll offset.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll;

import com.quanoto.modules.dynamicContainer.Stickable;

public interface NestedScrollOffsetProvider extends Stickable {

    /**
     * 视图专用滚动偏移位置
     */
    int getScrollOffset();
}
