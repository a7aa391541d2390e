package com.quanoto.modules.giftcard.model.rsp

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * 礼卡：礼卡实体
 */
open class GiftCardEntity(
        var precardNo: String = "",
        var status: Int = -1,
        var bindTime: Long = 0,
        var startTime: Long = 0,
        var expireTime: Long = 0,
        var denomination: Float = 0f,
        var availableAmount: Float = 0f,
        var totalFreezeAmount: Float = 0f,
        var usedAmount: Float = 0f,
        var denominationDesc: String = "",
        var precardDesc: String = "",
        var precardKey: String = "",
        var useScopeDesc: String = "",
        var useScopeDetail : String = "",
        var type: Int = -1,
        var backGroundUrl: String = "",
        var unUseReason: String = "",
        var useLink: String = "",
        var uiInfo: GiftCardUIInfo? = null) : ListItem, Serializable
