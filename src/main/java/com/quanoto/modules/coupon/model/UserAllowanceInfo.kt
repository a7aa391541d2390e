package com.quanoto.modules.coupon.model

import java.io.Serializable

/**
 * 用户补贴信息
 */
data class UserAllowanceInfo(
        var freeActivityConfigLimitFlag: Boolean = false,
        // 考拉豆
        var userQuanotoBeanCnt: Int = -1,
        var userAllowanceAmount: String = ""
) : Serializable
