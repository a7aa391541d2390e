package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

/**
 * 礼卡：礼卡列表
 */
data class GiftCardList(
    var giftCardInfoVOList: List<GiftCardEntity> = ArrayList(),
    var totalAvailableAmount: Float = 0f,
    var existInvalidGiftCard: Boolean = false,
    var buyGiftCardLink: String = ""
) : Serializable
