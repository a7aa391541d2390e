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
        var utScm: String = "") : Serializable, ListItem
