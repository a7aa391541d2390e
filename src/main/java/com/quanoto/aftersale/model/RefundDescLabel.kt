/*
 * Serializable id-name pair; both nullable, yet defaulting to 0 and empty.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

data class RefundDescLabel(
        var id: Int? = 0,
        var name: String? = ""
) : Serializable
