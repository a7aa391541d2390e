/*
 * Reuses the recommendation feed content widget inside the cart and exposes its scrollable child,
 * so a surrounding nested-scroll container can coordinate its scrolling with the feed.
 */
package com.quanoto.modules.cart.widget.container.recommend

import android.content.Context
import android.view.View
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollViewProvider
import com.quanoto.modules.main.csection.container.RecFeedContentWidget
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam
import com.quanoto.modules.main.manager.RecFeedManager2
import app.dynamiccontainer.ScrollableViewFinder

/**
 * 购物车推荐商品瀑布流
 */
class CartDynamicRecFeedContentWidget : RecFeedContentWidget, NestedScrollViewProvider {

    constructor(context: Context, param: RecFeedContentWidgetParam, manager: RecFeedManager2) : super(context, param, manager)

    constructor(context: Context) : super(context)

    /**
     * Searches from this widget for the scrollable view of the page currently shown; the nullable
     * return covers a search that finds nothing.
     */
    override fun getNestedScrollView(): View? {
        return ScrollableViewFinder.findCurrentPageScrollable(this)
    }
}
