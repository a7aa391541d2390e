/*
 * Serializable record describing a filter to remove: its integer type, a Field, the selected
 * FilterInfo entries and an active flag.
 */
package com.quanoto.modules.search.model.filter

import com.quanoto.modules.search.model.Field
import com.quanoto.modules.search.model.FilterInfo
import java.io.Serializable

data class RemoveFilter(var filterType: Int,
                        var filed: Field?,
                        var selectedFilterList:
                        List<FilterInfo>?, var active: Boolean) : Serializable
