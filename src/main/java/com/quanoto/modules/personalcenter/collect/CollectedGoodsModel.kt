/*
 * Extends a list goods entry with state for the collected-goods list: a list item type, selection
 * and invalid flags, promotion labels and recommended images. The type reported through TypedItem
 * is collectedType, which starts at 1000 until updateCollectedType changes it.
 */
package com.quanoto.modules.personalcenter.collect

import app.ui.corner.TypedItem
import com.quanoto.modules.brick.goods.model.DirectlyBelowTag
import com.quanoto.modules.brick.goods.model.ListSingleGoods

class CollectedGoodsModel : ListSingleGoods(), TypedItem {
    var collectedType: Int = 1000
    var recBasicGoodsInfos: List<RecommendGoodsBasicInfo>? = null
    /**
     * 商品显示状态
     */
    var show = 0
    /**
     * 是否失效
     */
    var ifIsInvalid = 0
    /**
     * 选中状态
     */
    var selectedStatus = false
    /**
     *  拼团采集商品的拼团价
     */
    var groupPurchasePrice: String = ""
    /**
     * 平台促销标签
     */
    var promotionReduceLabelStr: String? = null

    /**
     * 促销描述文字
     */
    var commonPromotionLabelStr: String? = null

    // 直降标签
    val reducePriceLabel: String?
        get() {
            val tag = this.directlyBelowTag
            // Only a directlyBelowTag of type 6 yields its description; a missing tag or any other
            // type gives null.
            return if (tag != null && 6 == tag.type) {
                val directlyBelowTag = directlyBelowTag
                directlyBelowTag?.description
            } else null
        }


    fun updateCollectedType(type: Int) {
        this.collectedType = type
    }

    override fun type(): Int {
        return collectedType
    }

    companion object
}
