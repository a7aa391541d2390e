package com.quanoto.modules.giftcard.model.v

import com.quanoto.modules.giftcard.model.rsp.GiftCardEntity

import java.io.Serializable

/**
 * 礼品卡列表第一项
 */
class GiftCardFirstItemEntity(var balance: Float = 0f, entity: GiftCardEntity = GiftCardEntity()) : GiftCardEntity(
        entity.precardNo, entity.status, entity.bindTime,
        entity.startTime, entity.expireTime, entity.denomination,
        entity.availableAmount, entity.totalFreezeAmount, entity.usedAmount,
        entity.denominationDesc, entity.precardDesc, entity.precardKey,
        entity.useScopeDesc, entity.useScopeDetail, entity.type,
        entity.backGroundUrl, entity.unUseReason, entity.useLink,
        entity.uiInfo
), Serializable
