package com.quanoto.modules.order.model

import com.quanoto.modules.brick.adapter.model.AdapterItem

import java.io.Serializable

/**
 * All fields default to empty strings, and it is usable as an adapter item.
 */
data class TextButtonModel(

    var text: String? = "",
    var button: String? = "",
    var url: String? = ""
) : AdapterItem, Serializable
