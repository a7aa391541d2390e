/*
 * Serializable list item carrying a black-card icon and an order savings summary string.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import java.io.Serializable

data class BlackCardTitleModel(var blackCardIcon: String = "",
                               var orderSaveSumStr: String = "") : Serializable, ListItem
