/*
 * Serializable typed list item carrying an optional list of ActivityRecommend articles.
 */
package com.quanoto.modules.search.model.buy

import com.quanoto.modules.search.model.ActivityRecommend
import app.ui.corner.TypedItem
import search.pelrito.SearchDxConfig
import java.io.Serializable

data class BuyListData(var articleList: List<ActivityRecommend>? = null)
    : Serializable, TypedItem {
    /**
     * Yields 2000 only when maxSize equals 2000; any other maxSize gives 1000.
     */
    override fun type()= if (SearchDxConfig.maxSize == 2000)SearchDxConfig.maxSize else 1000
}
