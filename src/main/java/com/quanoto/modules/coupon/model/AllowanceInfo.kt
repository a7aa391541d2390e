package com.quanoto.modules.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * 补贴信息
 */
data class AllowanceInfo(
        var promotionImageUrl: String = "",
        var thresholdAndLimitRuleStr: String = "",
        var useTimeAndScopeRuleStr: String = "",
        var title: String = "",
        var takenModeDesc: String = "",
        var useModeDesc: String = "",
        var utScm: String = "",
        /** The allowance line of the goods page's coupon row, and the text put after its save-money title. */
        var allowanceStr: String = "",
        var saveMoneyTitleSuffix: String = "") : Serializable, ListItem
