/*
 * Serializable, mutable name, version and url record; every field is nullable with a default.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class CardTemplate(
        var name: String? = "",
        var version: Long? = 0,
        var url: String? = ""
) : Serializable
