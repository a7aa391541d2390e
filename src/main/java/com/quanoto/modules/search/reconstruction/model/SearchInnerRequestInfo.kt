/*
 * Holds mutable, nullable inner search request state as a Serializable data class: a recommend
 * offset, lists of exposed shop and brand ids, store counts, a sort type and filter flags.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * Every property has a default of zero, false, an empty string or null, so the class can be built
 * with no arguments.
 */
data class SearchInnerRequestInfo(
        var innerRecommendNumberOffset: Int? = 0,
        var innerStrollShopExposedShopIds: MutableList<Long>? = null,
        var innerStrollShopExposedBrandIds: MutableList<Long>? = null,
        var innerStoreCount: Int? = 0,
        var innerNoStoreCount: Int? = 0,
        var innerIsSearch: String? = "",
        var innerSortType: SearchListSearchParamsInfo.SortType? = null,
        var innerIsActivity: Boolean? = false,
        var innerIsMemberCurrentPrice: Boolean? = false,
        var innerIsCommonSort: Boolean? = false,
        var innerIsSelfSales: Boolean? = false,
        var innerTaxFree: Boolean? = false,
        var innerStock: Int? = 0,
        var innerFactoryGoods: Boolean? = false
) : Serializable
