/*
 * Lets a nested-scroll container reach this recommendation feed widget's scrolling child: both
 * constructors pass their arguments straight to the parent widget, and each provider call asks
 * ScrollableViewFinder for a scrollable view starting at this widget.
 */
package com.quanoto.ultron.order

import android.content.Context
import android.view.View
import app.dynamiccontainer.ScrollableViewFinder
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollViewProvider
import com.quanoto.modules.main.csection.container.RecFeedContentWidget
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam
import com.quanoto.modules.main.manager.RecFeedManager2

class DynamicRecFeedContentWidget : RecFeedContentWidget, NestedScrollViewProvider {
    constructor(context: Context): super(context)
    constructor(context: Context, param: RecFeedContentWidgetParam, manager: RecFeedManager2): super(context, param, manager)

    override fun getNestedScrollView(): View? {
        // The lookup runs again on every call and may return null.
        return ScrollableViewFinder.findScrollableView(this)
    }
}
