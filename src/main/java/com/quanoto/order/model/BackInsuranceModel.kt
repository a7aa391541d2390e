/*
 * Holds a back-insurance entry's name, description, status and link as a serializable order list
 * item.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import java.io.Serializable

data class BackInsuranceModel(var name: String = "",
                              var desc: String = "",
                              var status: String = "",
                              var link: String = ""
) : Serializable, ListItem, IOrderItem {
    /**
     * Both order-id accessors return an empty string, so this item maps to no order.
     */
    override fun getOrderId(): String {
        return ""
    }

    override fun getGorderId(): String {
        return ""
    }
}
