package com.quanoto.coupon.model

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.coupon.model.AllowanceInfo
import java.io.Serializable
import java.util.ArrayList

/**
 * 营销聚合视图
 */

data class PromotionCollectModel(
    /**
     * 消费金view
     */
    var consumptionFundView: ConsumptionFundView? = null,
    var directUseAllowanceView: AllowanceInfo? = null,
    /**
     * 待使用的优惠券
     */
    var someCouponView: SomeCouponView? = null,
    var activityViewList: ArrayList<SalesPromotionModel> = arrayListOf(),//促销信息
    var redPacketViewList: ArrayList<RedPacketView> = arrayListOf(),
    var priceFormulaView: JSONObject? = null,
    var priceFormulaTemplate: PriceFormulaTemplate? = null

) : Serializable
