package com.quanoto.modules.wallet.balance

import java.io.Serializable

/**
 * wallet account info
 */
data class WalletAccountInfo(var walletAccountInfoVo: WalletAccountInfoVo? = null) : Serializable
