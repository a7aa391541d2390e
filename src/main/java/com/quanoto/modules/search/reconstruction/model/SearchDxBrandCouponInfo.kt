/*
 * Serializable holder for one brand coupon's display data; every field has a default, so it builds
 * with no arguments, and nullable strings start empty.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class SearchDxBrandCouponInfo(
    var blackCardVip: Boolean = false, // 是否展示黑卡可用券
    var couponActionUrl: String? = "",
    var couponCondition: String? = "",
    var couponId: Long = 0L,
    var couponRedeemCode: String? = "",
    var couponShowTimeString: String? = "",// 优惠券有效期时间
    var couponStatus: Int = 0, // 优惠券状态
    var couponTitle: String? = "",
    var couponType: Int = 0,// 优惠券外显类型
    var utScm: String? = "",
    var utSpm: String? = ""
) : Serializable
