package com.quanoto.modules.wallet.model

import java.io.Serializable

/**
 *
 *钱包sign
 */


data class WalletSign (
        /**
         * 订单的基础信息
         */
        var msg: String? = "",
        /**
         *订单签名
         */
        var sign: String? = ""
) : Serializable
