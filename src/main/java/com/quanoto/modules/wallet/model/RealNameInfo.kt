package com.quanoto.modules.wallet.model

import java.io.Serializable

/**
 * 实名制信息
 */
data class RealNameInfo (

        /**
         * 实名后信息
         */
        var trueNameMask: String? = ""
) : Serializable
