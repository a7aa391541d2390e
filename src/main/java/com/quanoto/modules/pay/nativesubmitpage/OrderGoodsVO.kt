/*
 * Converts an AppOrderFormGoodsView into a mutable, serializable goods row for the native
 * order-submit page. fromViewList walks a list of views and calls fromView on each element.
 * fromView starts from an all-null instance and copies the view's fields one by one. It hands
 * quantity control to QuantityControlVO.fromView. It rebuilds the label and service lists through
 * the GoodsLabelVO and GoodsServiceVO helpers, wrapping each result in a new MutableList.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.cart.redemption.ActivityGift
import com.quanoto.modules.pay.nativesubmitpage.model.AppDepositOrderContact
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormGoodsView
import com.quanoto.modules.pay.nativesubmitpage.model.FrontPromotionScenarioParam
import com.quanoto.modules.pay.nativesubmitpage.model.GoodsSpecialLabelInfo
import com.quanoto.modules.pay.nativesubmitpage.model.OrderDpHuangouGoodsRelation

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every property is nullable and defaults to null, so OrderGoodsVO() with no arguments is valid
 * and fromView fills it field by field. Data-class equals and hashCode compare
 * goodsActivityGiftListTemp and activityIdList by array reference, so two instances whose arrays
 * hold the same contents are still unequal.
 */
data class OrderGoodsVO(
    var quantityControl: QuantityControlVO? = null,
    var isHuanGou: Int? = null,
    var isSupportNonReasonRefund: Int? = null,
    var goodsActivityType: String? = null,
    var goodsId: Long? = null,
    var skuPrice: AppOrderFormGoodsView.SkuPrice? = null,
    var skuProperty: String? = null,
    var imageUrl: String? = null,
    var nonReasonRefundIcon: String? = null,
    var goodsName: String? = null,
    var selected: Int? = null,
    var skuId: String? = null,
    var formGoodsType: Int? = null,
    var goodsLabelList: MutableList<GoodsLabelVO>? = null,
    var errorMessage: String? = null,
    var priceType: Int? = null,
    var isPreSale: Int? = null,
    var goodsType: Int? = null,
    var nonReasonRefundStr: String? = null,
    var tempCurrentPrice: BigDecimal? = null,
    var tempBuyAmount: Long? = null,
    var activitySchemeId: Long? = null,
    var serviceGoodsList: MutableList<GoodsServiceVO>? = null,
    var instalment: Int? = null,
    var innerSource: String? = null,
    var goodsActivityGiftListTemp: Array<ActivityGift>? = null,
    var activityIdList: LongArray? = null,
    var errorType: Int? = null,
    var comboId: String? = null,
    var packageLabel: String? = null,
    var huanGouMainSkuId: String? = null,
    var goodsTitleShowStr: String? = null,
    var cartId: String? = null,
    var dpHuangouGoodsRelationList: List<OrderDpHuangouGoodsRelation>? = null,
    var vipIcon: String? = null,
    var goodsSpecialLabelInfoList: List<GoodsSpecialLabelInfo>? = null,
    var choosePriceType: Int? = null,
    var promotionScenarioParam: FrontPromotionScenarioParam? = null,
    var contact: AppDepositOrderContact? = null,
    var gOrderId: String? = null,
    var prefixTitle: String? = null,
    var goodsExt: String? = null,
    var imageHint: ImageHintVO? = null
) : Serializable {

    // For a property whose name starts with "is", Kotlin names the JVM getter isHuanGou() rather
    // than getIsHuanGou(). This function and the two after it add get-prefixed names that return
    // the same backing values.
    fun getIsHuanGou(): Int? = isHuanGou

    fun getIsPreSale(): Int? = isPreSale

    fun getIsSupportNonReasonRefund(): Int? = isSupportNonReasonRefund

    // The generated setter for an is-prefixed property is named setHuanGou, so these set-prefixed
    // forms add the other spelling. They accept only a non-null Int, so resetting one of these
    // flags to null has to go through the property itself.
    fun setIsHuanGou(isHuanGou: Int) {
        this.isHuanGou = isHuanGou
    }

    fun setIsPreSale(isPreSale: Int) {
        this.isPreSale = isPreSale
    }

    fun setIsSupportNonReasonRefund(isSupportNonReasonRefund: Int) {
        this.isSupportNonReasonRefund = isSupportNonReasonRefund
    }

    /**
     * Kotlin核心转换逻辑
     */
    companion object {

        /**
         * 将 AppOrderFormGoodsView 转换为 OrderGoodsVO
         * @param source 源 AppOrderFormGoodsView 对象
         * @return 转换后的 OrderGoodsVO 对象
         */
        fun fromView(source: AppOrderFormGoodsView?): OrderGoodsVO? {
            // A null view yields null rather than an empty instance, so absent data stays
            // distinguishable from a blank row.
            if (source == null) {
                return null
            }

            // Any field not assigned below keeps its null default.
            val target = OrderGoodsVO()

            // 基础字段赋值
            target.quantityControl = QuantityControlVO.fromView(source.quantityControl)
            // The is-prefixed flags are assigned straight to the nullable properties, so a null
            // flag in the view stays null here instead of passing through the non-null setters.
            target.isHuanGou = source.isHuanGou
            target.isSupportNonReasonRefund = source.isSupportNonReasonRefund
            target.goodsActivityType = source.goodsActivityType
            target.goodsId = source.goodsId
            target.skuPrice = source.skuPrice
            target.skuProperty = source.skuProperty
            target.imageUrl = source.imageUrl
            target.nonReasonRefundIcon = source.nonReasonRefundIcon
            target.goodsName = source.goodsName
            target.selected = source.selected
            target.skuId = source.skuId
            target.formGoodsType = source.formGoodsType
            target.errorMessage = source.errorMessage
            target.priceType = source.priceType
            target.isPreSale = source.isPreSale
            target.goodsType = source.goodsType
            target.nonReasonRefundStr = source.nonReasonRefundStr
            target.tempCurrentPrice = source.tempCurrentPrice
            target.tempBuyAmount = source.tempBuyAmount
            target.activitySchemeId = source.activitySchemeId
            target.instalment = source.instalment
            target.innerSource = source.innerSource
            target.goodsActivityGiftListTemp = source.goodsActivityGiftListTemp
            target.activityIdList = source.activityIdList
            target.errorType = source.errorType
            target.comboId = source.comboId
            target.packageLabel = source.packageLabel
            target.huanGouMainSkuId = source.huanGouMainSkuId
            target.goodsTitleShowStr = source.goodsTitleShowStr
            target.cartId = source.cartId
            target.dpHuangouGoodsRelationList = source.dpHuangouGoodsRelationList
            target.vipIcon = source.vipIcon
            target.goodsSpecialLabelInfoList = source.goodsSpecialLabelInfoList
            target.choosePriceType = source.choosePriceType
            target.promotionScenarioParam = source.promotionScenarioParam
            target.contact = source.contact
            target.gOrderId = source.gOrderId
            target.prefixTitle = source.prefixTitle
            target.goodsExt = source.goodsExt

            // 集合字段特殊处理：用GoodsLabelVO.fromViewList转换labelList
            target.goodsLabelList = GoodsLabelVO.fromInfoList(source.goodsLabelList)?.toMutableList()
            // 集合字段特殊处理：用GoodsServiceVO.fromViewList转换serviceGoodsList
            target.serviceGoodsList = GoodsServiceVO.fromViewList(source.serviceGoodsList)?.toMutableList()

            return target
        }

        /**
         * 将 List<AppOrderFormGoodsView> 转换为 List<OrderGoodsVO>
         * @param sourceList 源集合
         * @return 转换后的目标集合（过滤null）
         */
        fun fromViewList(sourceList: List<AppOrderFormGoodsView>?): MutableList<OrderGoodsVO>? {
            // A null list maps to null, while an empty list maps to a new empty MutableList, so
            // callers can tell the two cases apart.
            if (sourceList == null) {
                return null
            }

            // Builds a new ArrayList so the result can be changed without touching sourceList. For
            // example, three views in give three VOs out, in the same order.
            val targetList: MutableList<OrderGoodsVO> = ArrayList()

            for (source in sourceList) {
                 // Each element is converted through fromView, and let adds only non-null results,
                 // so the output is never longer than the input.
                 fromView(source)?.let { target ->
                    targetList.add(target)
                }
            }

            return targetList
        }
    }

}
