/*
 * Holds one mutable record of display, timing and tracking values, extending RSBaseData, and
 * reports a fixed code to ReportUtil when the class is first loaded.
 */
package com.quanoto.dx.extension.model

import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * Every property has a default, so a no-argument instance is possible; strings start empty but
 * accept null.
 */
data class DxGoodsCardCouponAndRedPackInfo(
    var amount: String? = "",
    var condition: String? = "",
    var expireDate: String? = "",
    var actionButtonText: String? = "",
    var tipsText: String? = "",
    var countDownText: String? = "",
    var countDownCurrentTime: Long = 0L,
    var countDownEndTime: Long = 0L,
    var state: Int = 0,
    var clickActionUrl: String? = "",
    var goodsDetailLinkUrl: String? = "",
    var schemeId: Long = 0L,
    var frontId: String? = "",
    var crowdId: String? = "",
    var dataType: Int = 0,
    var couponType: Int = 0,
    var redeemCode: String? = "",
    var utSpm: String? = "",
    var utScm: String? = "",
    var utLogMap: String? = "",
    var limitation: String? = "",
    var bizLoc: Int = 0,
    var bizScene: String? = "",
) : RSBaseData() {
    companion object {
        init {
            // Runs once, during static initialization of the class.
            ReportUtil.addClassCallTime(-40861417)
        }
    }
}
