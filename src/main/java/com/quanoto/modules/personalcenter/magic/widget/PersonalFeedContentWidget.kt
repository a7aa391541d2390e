/*
 * Shows a recommendation feed in the personal center by reusing RecFeedContentWidget and giving it
 * a one-tab model through bindData. As a NestedScrollViewProvider, it hands back whatever
 * scrollable view ScrollableViewFinder finds for the current page.
 */
package com.quanoto.modules.personalcenter.magic.widget

import android.content.Context
import android.view.View
import app.dynamiccontainer.ScrollableViewFinder
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollViewProvider
import com.quanoto.modules.main.csection.container.RecFeedContentWidget
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel
import com.quanoto.modules.main.manager.RecFeedManager2

class PersonalFeedContentWidget : RecFeedContentWidget, NestedScrollViewProvider {
    /*
     绑定数据
     */
    fun bindData() {
        // Builds a model holding a single default TabModel with selectedTabIndex set to 1, then
        // passes it to the inherited setData with true as the second argument.
        val recFeedTabModel = RecFeedTabModel()
        recFeedTabModel.selectedTabIndex = 1
        val tabModel = RecFeedTabModel.TabModel()
        recFeedTabModel.tabs = ArrayList()
        recFeedTabModel.tabs.add(tabModel)
        setData(recFeedTabModel, true)
    }

    constructor(context: Context, param: RecFeedContentWidgetParam?, manager: RecFeedManager2?) : super(context, param, manager) {}

    constructor(context: Context) : super(context) {}

    /**
     * Returns what findCurrentPageScrollable finds for this widget, which may be null as the
     * return type allows.
     */
    override fun getNestedScrollView(): View? {
        return ScrollableViewFinder.findCurrentPageScrollable(this)
    }
}
