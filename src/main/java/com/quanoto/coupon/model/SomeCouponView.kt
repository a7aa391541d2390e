/*
 * Serializable, mutable holder for a coupon window's data: available and already-got cart coupon
 * lists, CouponModel454 items, optional credits info, and a display template.
 */
package com.quanoto.coupon.model

import app.coupon.template.CouponTemplates
import java.io.Serializable

data class SomeCouponView(
    var availableCouponViewList: ArrayList<CartCouponModel> = ArrayList(),
    var alreadyGotCouponViewList: ArrayList<CartCouponModel> = ArrayList(),
    var userCreditsInfoView: CouponBeansInfo? = null,
    var newAvailableCouponViewList: ArrayList<CouponModel454> = ArrayList(),
    var couponTemplate: DXTemplate = CouponTemplates.COUPON_WINDOW_CELL
) : Serializable
