/*
 * Banner image URL and tap-through link, parsed from the logistics resource reply.
 */
package com.quanoto.order.cainiaoimpl.model

import java.io.Serializable

data class LogisticDetailBannerResponse(
    var resourceBannerImage: String? = null,
    var resourceH5Link: String? = "",
) : Serializable
