/*
 * Serializable wallet account data: amount, title and balance description strings, plus an integer
 * grade.
 */
package com.quanoto.modules.wallet.balance

import java.io.Serializable

data class WalletAccountInfoVo(
        var quanotoAmount: String? = "",
        //标题描述
        var titleDesc: String? = "",
        var remBalanceDesc: String? = "",
        //等级
        var accountGrade: Int? = 0
): Serializable
