package com.quanoto.modules.giftcard.model.rsp

import com.quanoto.modules.giftcard.model.api.GiftCardParam

import java.io.Serializable

/**
 * 礼卡：账户开通状态及风控信息
 */
data class GiftCardAccountEntity(
    var established : Boolean? = null,
    var riskApplyInfo : GiftCardParam.RiskApplyInfo = GiftCardParam.RiskApplyInfo()
) : Serializable
