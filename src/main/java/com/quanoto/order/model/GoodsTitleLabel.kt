/*
 * Pairs a title label string with a type integer defaulting to 1.
 */
package com.quanoto.order.model

import java.io.Serializable

data class GoodsTitleLabel(var goodsLabel: String = "",
                           var type: Int = 1) : Serializable
