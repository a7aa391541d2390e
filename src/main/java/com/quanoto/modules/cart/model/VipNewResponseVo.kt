package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * Vip感知信息
 */
data class VipNewResponseVo(
    var vipSaveMoneyVo: VipSaveMoney? = null,
    var cartVipGuideVo: VipGuideVo? = null
) : Serializable
