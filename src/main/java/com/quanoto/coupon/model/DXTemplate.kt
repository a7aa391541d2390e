/*
 * Serializable holder for a template's name, version and url, all nullable and mutable.
 */
package com.quanoto.coupon.model

import java.io.Serializable

data class DXTemplate(
        var name: String? = null,
        var version: String? = null,
        var url: String? = null
) : Serializable
