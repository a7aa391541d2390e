package com.quanoto.modules.wallet.balance

import java.io.Serializable

/**
 * balance model
 */
data class BalanceModel(var walletAccountInfo: WalletAccountInfo? = null,
                        var walletBalanceRuleLink: String? = "",
                        var walletBalanceKnowMoreLink: String? = "") : Serializable
