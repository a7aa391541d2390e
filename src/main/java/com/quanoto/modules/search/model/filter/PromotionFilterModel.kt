/*
 * Serializable list item pairing the available shortcut filters with the chosen ones; both default
 * to empty lists but stay nullable.
 */
package com.quanoto.modules.search.model.filter

import com.quanoto.modules.search.model.ShortCutFilterNode
import app.ui.corner.ListItem
import java.io.Serializable
import java.util.ArrayList

data class PromotionFilterModel(
        var selectedFilters: List<ShortCutFilterNode>? = ArrayList(),
        var filters: List<ShortCutFilterNode>? = ArrayList()
) : ListItem, Serializable
