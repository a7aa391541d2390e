/*
 * Serializable list item wrapping SearchResult shortcut nav beans, empty by default.
 */
package com.quanoto.modules.search.model.list

import app.ui.corner.ListItem
import com.quanoto.modules.search.model.SearchResult
import java.io.Serializable

data class CategoryNavList(
        var navList: List<SearchResult.ShortCutNavBean> = arrayListOf()
) : ListItem, Serializable
