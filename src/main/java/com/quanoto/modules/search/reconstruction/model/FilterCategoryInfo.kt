/*
 * Serializable pair of parent and child category ids; both default to zero.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class FilterCategoryInfo(
    var parentCategoryId: Int = 0,
    var categoryId: Int = 0
) : Serializable
