/*
 * Serializable label record; data-class equality compares all four fields, including selected.
 */
package com.quanoto.address.model

import java.io.Serializable

data class ContactLabel(
    var id: Long = 0,
    var name: String = "",
    var selected: Boolean = false,
    var type: Int = 0
) : Serializable
