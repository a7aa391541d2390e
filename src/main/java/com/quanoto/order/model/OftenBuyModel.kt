/*
 * Describes a list entry with a title, tips, a list of image strings and a URL. It is serializable
 * and usable as a ListItem, and its equality and hashing combine all four fields in the same
 * order.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import java.io.Serializable

data class OftenBuyModel(var title: String? = "", var tips: String? = "",
                         var imageList: ArrayList<String>? = ArrayList(), var url: String? = "") : ListItem, Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is OftenBuyModel
                && title == other.title
                && tips == other.tips
                && imageList == other.imageList
                && url == other.url
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + tips.hashCode()
        // A null list hashes to 0 but an empty list hashes to 1, so the two stay distinct here
        // just as they do in equals.
        result = 31 * result + imageList.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "OftenBuyModel(title=$title, tips=$tips, imageList=$imageList, url=$url)"
    }
}
