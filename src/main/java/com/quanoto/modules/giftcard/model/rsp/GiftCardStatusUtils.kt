package com.quanoto.modules.giftcard.model.rsp

/**
 * 礼卡状态：a card with a frozen amount is shown disabled, with its unlock entry.
 */
object GiftCardStatusUtils {

    @JvmStatic
    fun isFrozen(entity: GiftCardEntity): Boolean = entity.totalFreezeAmount > 0
}
