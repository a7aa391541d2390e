/*
 * Carries display data for a consumption fund entry: rule texts, a promotion image, button
 * settings, an amount and an allowance id, usable as a list item and serializable.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * Every field has a default, so an instance can be built with no arguments; amount then starts as
 * "100", allowanceId as 0 and historyExchange as false, while the rest stay null.
 */
data class ConsumptionFundView(var thresholdAndLimitRuleStr: String? = null,
                               var scopeRuleStr: String? = null,
                               var useTimeAndScopeRuleStr: String? = null,
                               var promotionImageUrl: String? = null,
                               var buttonDesc: String? = null,
                               var buttonType: Int? = null,
                               var amount: String = "100",
                               var historyExchange: Boolean = false,
                               var ruleUrl: String? = null,
                               var buttonLinkUrl: String? = null,
                               var allowanceId: Long = 0L
) : Serializable, ListItem
