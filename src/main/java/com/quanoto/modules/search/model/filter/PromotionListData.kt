/*
 * Serializable list item bundling activity filter entries from a SearchResult with an optional
 * coupon filter model; both fields default to null.
 */
package com.quanoto.modules.search.model.filter

import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.model.list.CouponFilterModel
import app.ui.corner.ListItem
import java.io.Serializable

data class PromotionListData(
        var promotionFilterList: List<SearchResult.ActivityFilterBean>? = null,
        var couponFilter: CouponFilterModel? = null
) : ListItem, Serializable
