/*
 * A Serializable name/type pair, so showKeyList entries can serialize.
 */
package com.quanoto.modules.search.model.activity

import java.io.Serializable

data class ShowKey(
        var name: String? = null,
        var type: String? = null
):Serializable
