/*
 * Holds the outcome of an allowance dispatch: a success flag, with the received amount and
 * balances kept as optional strings.
 */
package com.quanoto.coupon.model

import java.io.Serializable

data class AllowanceDispatchResponse(var result: Boolean = false,
                                     var receiveAmount: String? = null,
                                     var balances: String? = null) : Serializable
