/*
 * Serializable list item that carries only an optional title, null by default.
 */
package com.quanoto.modules.search.model

import app.ui.corner.ListItem
import java.io.Serializable

data class SearchMoreData(
        var title: String? = null
):Serializable, ListItem
