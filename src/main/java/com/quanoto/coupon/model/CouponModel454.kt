/*
 * Holds one coupon's display and state data as a mutable record that can sit in a ListItem list
 * and travel through Java serialization. Serialization works only if the runtime values of
 * template and param are serializable too; a null value is skipped.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * Every property defaults to null except hasSelected, which starts false, so a no-argument
 * instance is valid. The data-class equals and copy cover all properties.
 */
data class CouponModel454(
    var schemeName: String? = null,
    var couponId: String? = null,
    var schemeId: Long? = null,
    var couponType: Int? = null,
    var thresholdDesc: String? = null,
    var couponAmountString: String? = null,
    var couponActiveTime: String? = null,
    var couponExpireTime: String? = null,
    var effectiveStatus: Int? = null,
    var couponActiveDays: Int? = null,
    var remainingDays: Int? = null,
    var linkValue: String? = null,
    var redeemCode: String? = null,
    var schemeTagList: MutableList<String>? = null,
    var blackCardCoupon: Boolean? = null,
    var newUserCoupon: Boolean? = null,
    var unavailable: Boolean? = null,
    var couponCantUsedReason: String? = null,
    var taken: Boolean? = null,
    var couponIDToUse: String? = null,
    var hasSelected: Boolean? = false,
    var bizType: Int? = null,
    var param: Any? = null,
    var discountTitle: String? = null,
    var template: DXTemplate? = null,
): ListItem, Serializable
