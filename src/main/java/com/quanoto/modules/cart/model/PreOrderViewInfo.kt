/*
 * Holds a nullable deposit tag and deposit time text, both null until set.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class PreOrderViewInfo(
        /**
         * 预售标签
         */
        var depositTag: String? = null,
        /**
         * 预售时间文案
         */
        var depositTimeDesc: String? = null
) : Serializable
