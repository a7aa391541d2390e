/*
 * Serializable id and name pair, defaulting to zero and empty.
 */
package com.quanoto.modules.aftersale.model

import java.io.Serializable

data class RefundDescLabel(
        var id: Int? = 0,
        var name: String? = ""
) : Serializable
