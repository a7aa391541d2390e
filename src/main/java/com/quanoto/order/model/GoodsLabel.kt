/*
 * Pairs label text with a support integer that defaults to 1.
 */
package com.quanoto.order.model

import java.io.Serializable

data class GoodsLabel(var labelMsg: String = "",
                      var support: Int = 1) : Serializable
