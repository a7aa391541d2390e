/*
 * Groups an addCart integer with a mutable goods list, empty by default.
 */
package com.quanoto.order.model

import java.io.Serializable

data class GoodsContent(var addCart: Int = 0,
                        var goodsList: ArrayList<GoodsItem> = ArrayList()) : Serializable
