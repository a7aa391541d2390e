/*
 * Serializable list item carrying a mutable list of key strings.
 */
package com.quanoto.modules.search.model.list

import app.ui.corner.ListItem
import java.io.Serializable

data class BottomKeyModel(
        var keyList: MutableList<String> = arrayListOf()
) : ListItem, Serializable
