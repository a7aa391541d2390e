/*
 * Serializable list item holding text, a button label and a URL, each defaulting to empty.
 */
package com.quanoto.modules.order.model

import app.ui.corner.ListItem
import java.io.Serializable

data class TextButtonModel(

    var text: String? = "",
    var button: String? = "",
    var url: String? = ""
) : ListItem, Serializable
