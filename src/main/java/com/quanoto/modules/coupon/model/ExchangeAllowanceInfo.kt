package com.quanoto.modules.coupon.model

import java.io.Serializable

/**
 * 兑换补贴信息
 */
data class ExchangeAllowanceInfo(
        var userActivityAllowanceInfoDTO: UserAllowanceInfo = UserAllowanceInfo(),// 用户补贴情况
        var receiveAmount: String = ""// 领取到的补贴
) : Serializable
