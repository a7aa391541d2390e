package com.quanoto.modules.main.buyer.model

import java.io.Serializable

/**
 * One page of the buyer-says list; hasMore tells whether a next page exists.
 */
data class BuyerSaysInfo(
        var hasMore: Boolean = false,
        var appBuyerShowVos: List<AppBuyerShowVo>? = null
) : Serializable
