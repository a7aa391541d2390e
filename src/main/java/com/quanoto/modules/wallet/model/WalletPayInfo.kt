/*
 * Serializable wallet payment data: signed order message, real-name info, whether wallet pay has
 * succeeded before, and a protocol URL.
 */
package com.quanoto.modules.wallet.model

import java.io.Serializable

data class WalletPayInfo (
        /**
         *订单签名
         */
        var sign: String? = "",
        /**
         * 订单的基础信息
         */
        var msg: String? = "",
        /**
         * 用户的实名信息
         */
        var realNameInfo: String? = "",
        /**
         * 用户是否已经正常的使用了钱包支付
         */
        var hasUsedWalletPaySuccess: Boolean = false,
        /**
         * 钱包协议
         */
        var walletServiceProtocolUrl: String? = ""
) : Serializable
