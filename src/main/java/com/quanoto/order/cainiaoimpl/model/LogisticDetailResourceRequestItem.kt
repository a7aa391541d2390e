/*
 * One region entry in a logistics resource request, serialized as JSON; the banner view sets only
 * regionMark and leaves the paging counts null.
 */
package com.quanoto.order.cainiaoimpl.model

import java.io.Serializable

data class LogisticDetailResourceRequestItem(
    var regionMark: String? = null,
    var offset: Int? = null,
    var pitCount: Int? = null,
    var limit: Int? = null
) : Serializable
