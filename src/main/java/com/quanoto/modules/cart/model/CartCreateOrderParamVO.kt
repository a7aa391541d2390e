/*
 * Serializable set of order parameters: an optional code and channel id, with both Long fields
 * defaulting to 0.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartCreateOrderParamVO(var redeemCode:String? = null
                                  , var blackCardAllowanceId:Long = 0
                                  , var blackCardAllowanceChannelId:String? = null
                                  , var blackCardAllowanceHasTaken:Long = 0) : Serializable
