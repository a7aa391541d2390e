/*
 * Serializable list item wrapping a nullable order detail.
 */
package com.quanoto.modules.order.model

import app.ui.corner.ListItem
import com.quanoto.modules.order.model.detail.OrderDetail

import java.io.Serializable

data class OrderAddressModel(

    var orderDetail: OrderDetail?
) : ListItem, Serializable
