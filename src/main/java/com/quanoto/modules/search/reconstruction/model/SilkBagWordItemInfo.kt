/*
 * Serializable word item data; recallStrategy and srType have no defaults and must be passed.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class SilkBagWordItemInfo(
        var recallStrategy: Int,
        var name: String = "",
        var value: String = "",
        var srType: Int,
        var silkBagPicture: String = ""
) : Serializable
