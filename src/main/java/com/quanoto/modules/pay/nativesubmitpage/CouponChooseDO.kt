package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

/**
 * CouponChooseDO
 * 当前用户选择的优惠券
 */
data class CouponChooseDO(
        // 记录用户选择的优惠券id
        var couponId: String? = null,
        var choose: Boolean = false
) : Serializable
