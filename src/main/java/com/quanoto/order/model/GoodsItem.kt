/*
 * One goods entry with id, sku, image, price and a label; singleSku defaults to 1.
 */
package com.quanoto.order.model

import java.io.Serializable

data class GoodsItem(var id: Long = 0,
                     var sku: String = "",
                     var img: String = "",
                     var price: String = "",
                     var label: Label = Label(),
                     var singleSku: Int = 1) : Serializable
