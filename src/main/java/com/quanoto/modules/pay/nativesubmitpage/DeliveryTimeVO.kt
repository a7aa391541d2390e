/*
 * Serializable holder of one left string and three right strings, each null by default.
 */
package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class DeliveryTimeVO(
    var leftText: String? = null,
    var rightIcon: String? = null,
    var rightFirstText: String? = null,
    var rightSecondText: String? = null) : Serializable {

}
