package com.quanoto.modules.giftcard.model.rsp

import com.quanoto.modules.giftcard.model.api.GiftCardParam

import java.io.Serializable

/**
 * 礼卡：礼卡信息
 */
data class GiftCardItem(
    var giftCardInfoVO : GiftCardEntity = GiftCardEntity(),
    var riskApplyInfo : GiftCardParam.RiskApplyInfo = GiftCardParam.RiskApplyInfo()
) : Serializable
