/*
 * Holds a required title and info string, usable as a ListItem and Serializable.
 */
package com.quanoto.modules.invoice.model

import app.ui.corner.ListItem
import java.io.Serializable

data class InvoiceDetailBean(
        var title: String,
        var info: String
) : ListItem, Serializable
