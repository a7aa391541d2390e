/*
 * Serializable base for cart list rows. The type value tells subclasses apart, and selected is
 * open so they can redirect it.
 */
package com.quanoto.modules.cart.model

import app.ui.corner.ListItem
import java.io.Serializable

open class CartItem(var type: Int = 0, open var selected: Int = 0) : Serializable, ListItem {

    companion object {
        private const val serialVersionUID = 3432752367827141151L
    }
}
