/*
 * Shows the recommended-feed content area on the home page and supplies the nested-scroll child
 * for its container. Its data comes from the shared RecFeedManager, not from the JSON passed to
 * onBindData. If that manager is still loading or holds no tab model, the widget registers itself
 * with the manager; otherwise it takes the current tab model at once through bindData.
 */
package com.quanoto.modules.main.holder

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollChildProvider
import com.quanoto.modules.main.csection.container.RecFeedContentWidget
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget
import com.quanoto.modules.main.manager.HomeTopBarManagerV7
import com.quanoto.modules.main.manager.RecFeedManager
import com.quanoto.modules.main.manager.RecFeedManager2
import app.home.HomeTabDelegate
import app.dynamiccontainer.ScrollableViewFinder
import app.util.DensityUtils

class HomeRecFeedContentWidgetV7(context: Context, param: RecFeedContentWidgetParam, manager: RecFeedManager2) :
    RecFeedContentWidget(context, param, manager), NestedScrollChildProvider {

    fun onBindData(jsonObject: JSONObject?) {
        //内容Widget的数据来自于manager的数据
        val manager = RecFeedManager.shared()

        //请求数据中或者manager中没有数据，则绑定manager
        if (manager.loading || manager.tabModel == null) {
            manager.bindContentWidget(this)
        } else {
            bindData(manager.tabModel)
        }
    }

    fun bindData(data: RecFeedTabModel?) {
        setData(data, true)
    }

    override fun getNestedScrollView(): View? {
        // Looks up the scrollable view of the page currently shown inside this widget, which can
        // be null.
        return ScrollableViewFinder.findCurrentPageScrollable(this)
    }

    /**
     * Height left for the scrolling child: usable screen height minus the bottom tab bar, the tab
     * strip's minimum height and the collapsed top bar. For example, 2000 - 150 - 120 - 200 gives
     * 1530.
     */
    override fun getScrollChildHeight(): Int {
        return DensityUtils.getUsableHeight(context) - HomeTabDelegate.tabBarHeight -
                RecFeedTabWidget.MIN_HEIGHT - HomeTopBarManagerV7.getCollapsedTotalHeight()
    }
}
