/*
 * Holds one brand coupon's display, redemption and tracking fields in a Serializable data class,
 * so instances can be passed whole.
 */
package com.quanoto.search_extention.dx.widget.model

import java.io.Serializable

/**
 * All fields are mutable and have defaults, so an instance can be created empty and filled in
 * later.
 */
data class DxBrandCouponInfo(
    //是否超级会员卡
    var blackCardVip: Boolean = false,
    //领卡图标 点击跳转的link
    var couponActionUrl: String? = "",
    // 优惠条件
    var couponCondition: String? = "",
    // 优惠券id
    var couponId: Long = 0,
    // 兑换码
    var couponRedeemCode: String? = "",
    //优惠有效时间
    var couponShowTimeString: String? = "",
    // 优惠券状态
    var couponStatus: Int = 0,
    //优惠标题 如满99减2
    var couponTitle: String? = "",
    // 优惠券类型
    var couponType: Int = 0,

    var utScm: String? = "",
    var utSpm: String? = ""
):Serializable
