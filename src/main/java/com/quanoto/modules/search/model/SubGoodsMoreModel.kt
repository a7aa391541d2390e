/*
 * Serializable typed item holding display text, empty by default; its type() reports the more-item
 * type from ItemTypes.
 */
package com.quanoto.modules.search.model

import app.ui.corner.TypedItem
import itemtype.ItemTypes
import java.io.Serializable

data class SubGoodsMoreModel(
        var showText:String = ""
): Serializable, TypedItem {
    override fun type(): Int {
        return ItemTypes.moreType()
    }
}
