/*
 * Serializable template record whose version defaults to 6, with url and name defaulting to empty.
 */
package com.quanoto.coupon.model

import java.io.Serializable

data class PriceFormulaTemplate(
        var version: Long = 6,
        var url: String = "",
        var name: String = "") : Serializable
