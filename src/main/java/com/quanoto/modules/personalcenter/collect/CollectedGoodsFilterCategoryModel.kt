/*
 * Carries collected-goods category filter data: second-level HobbyCategory entries and category
 * names. The name list starts as an empty ArrayList rather than null, while the category list
 * starts null.
 */
package com.quanoto.modules.personalcenter.collect

import com.quanoto.spring.model.category.HobbyCategory
import com.taobao.codetrack.sdk.util.ReportUtil

import app.ui.corner.ListItem

import java.io.Serializable
import java.util.ArrayList

data class CollectedGoodsFilterCategoryModel(var levelTwocategoryList : List<HobbyCategory> ? = null,
                                             var categoryNameList : ArrayList<String>? = ArrayList()): ListItem, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-21869218)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
