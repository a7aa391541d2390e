/*
 * Serializable list item holding recommendation header data: note strings, RecommendMeta
 * parameters, queries and display flags.
 */
package com.quanoto.modules.search.model.list

import app.ui.corner.ListItem
import com.quanoto.spring.ui.search.RecommendMeta
import java.io.Serializable

/**
 * Only utScm has no default, so every construction must pass it, even as null.
 */
data class RecommendHeaderModel(
        var recNoteList: MutableList<String> = arrayListOf(),
        var recParaList: List<RecommendMeta> = arrayListOf(),
        var queries: MutableList<String> = arrayListOf(),
        var showIcon: Boolean = false,
        var isCorrect: Boolean = false,
        var recommendType: Int = 0,
        var srId: String? = null,
        var utScm: String?,
        var searchResultType: Int = 0
) : ListItem, Serializable
