/*
 * Shows the recommended-feed tab strip on the home page and keeps it pinned while the container
 * scrolls. Like the content widget, it ignores the JSON given to onBindData and reads the shared
 * RecFeedManager instead. While that manager is loading or has no tab model, the widget registers
 * itself there; otherwise it binds the current tab model immediately.
 */
package com.quanoto.modules.main.holder

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.dynamicContainer.Stickable
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel
import com.quanoto.modules.main.csection.container.model.RecFeedTabWidgetParam
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget
import com.quanoto.modules.main.manager.RecFeedManager
import com.quanoto.modules.main.manager.RecFeedManager2

class HomeRecFeedTabWidgetV7(context: Context, param: RecFeedTabWidgetParam, manager: RecFeedManager2) : RecFeedTabWidget(context, param, manager), Stickable {
    fun onBindData(jsonObject: JSONObject?) {
        //Tab Widget的数据来自于manager的数据
        val manager = RecFeedManager.shared()

        //请求数据中或者manager中没有数据，则绑定manager
        if (manager.loading || manager.tabModel == null) {
            manager.bindTabWidget(this)
        } else {
            bindData(manager.tabModel)
        }
    }

    fun bindData(data: RecFeedTabModel?) {
        setData(data)
    }

    /**
     * tab stick
     */
    override fun isSticky(): Boolean {
        return true
    }
}
