/*
 * Lets the recommendation feed content widget take part in nested scrolling. Both constructors
 * pass straight to the parent. When the container asks for a scroll target, the widget searches
 * its own view tree with ScrollableViewFinder.
 */
package com.quanoto.goodsdetail.dynamiccontainer

import android.content.Context
import android.view.View
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollViewProvider
import com.quanoto.modules.main.csection.container.RecFeedContentWidget
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam
import com.quanoto.modules.main.manager.RecFeedManager2
import app.dynamiccontainer.ScrollableViewFinder

class DetailRecFeedContentWidget : RecFeedContentWidget, NestedScrollViewProvider {

    constructor(context: Context, param: RecFeedContentWidgetParam, manager: RecFeedManager2): super(context, param, manager)

    constructor(context: Context): super(context)

    /**
     * The return type is nullable, so callers must handle the case where no scrollable descendant
     * is found.
     */
    override fun getNestedScrollView(): View? {
        return ScrollableViewFinder.findScrollableView(this)
    }
}
