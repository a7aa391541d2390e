/*
 * Holds an icon and a URL as a serializable value whose equality, hash and text form all depend on
 * both fields.
 */
package com.quanoto.order.model

import java.io.Serializable

data class HemaOrderEntrance(var icon: String? = "", var url: String? = "") : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is HemaOrderEntrance
                && icon == other.icon
                && url == other.url
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through Kotlin's nullable hashCode extension, so a null icon or
        // url never throws here.
        var result = icon.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "HemaOrderEntrance(icon=$icon, url=$url)"
    }
}
