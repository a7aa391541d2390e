package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

/**
 * 实名信息外层
 */
data class KLCertificationListWrapper(
    var accountRealNameInfoList: List<KLCertificationEntity>? = arrayListOf()
) : Serializable
