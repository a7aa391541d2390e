/*
 * Serializable pair of optional left and right strings, each defaulting to null.
 */
package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class GoodsServiceDisplayVO(
    var leftText: String? = null,
    var rightText: String? = null) : Serializable {

}
