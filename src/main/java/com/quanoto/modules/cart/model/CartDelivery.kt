/*
 * Serializable delivery target; contact id defaults to 0 and address to an empty string.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartDelivery(var districtCode:String? = null
                        , var contactId:Long = 0
                        , var address:String? = "") : Serializable {

    companion object {
        private val serialVersionUID = -7616669784586941073L
    }


}
