/*
 * Builds the nested request maps for the native order page's preview and submit calls and posts
 * them to the gateway. buildOrderParams is the hub: it reads the order form from the last
 * OrderPreviewResp plus the LaunchPayModel, calls the smaller builders for address, credits,
 * invoice, group service, VIP, goods and coupons, and wraps everything as {"orderApi":
 * {"orderForm": ..., "couponList": ...}}. requestPreview and requestSubmit both go through it; the
 * isPreviewFirst flag decides which keys are written. postRequest then sends the map and parses
 * the reply into the requested class itself. No state is kept between calls; every input arrives
 * as an argument.
 */
package com.quanoto.modules.pay.nativesubmitpage

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.ApiResult
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.QuanotoResponseParser
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.pay.model.LaunchPayModel
import com.quanoto.modules.pay.model.SubmitOrderResp
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormPackageInfo
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderInvoicePreview
import com.quanoto.modules.pay.nativesubmitpage.model.AppPreviewCreditsView
import com.quanoto.modules.pay.nativesubmitpage.model.OrderPreviewResp
import com.quanoto.modules.pay.nativesubmitpage.model.VipRelatedBuyParam
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeActionPointType
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeCouponViewModel
import com.quanoto.base.net.QuanotoResponse
import app.json.TimedJson
import kotlinx.coroutines.CoroutineScope

/**
 * Has no fields, so builders can be called in any order. Each call returns new map instances, but
 * values such as param, groupServiceView or initStatus are the model objects themselves.
 */
object OrderSubmitParamsBuilder {

    /**
     * Sends the chosen addressId, which may be null, through a PassThroughUseCase over the gw
     * ApiRepository. The result is typed as OrderPreviewResp and returned as LiveData; the
     * caller's viewModelScope is handed to execute.
     */
    fun updateAddress(
        viewModelScope: CoroutineScope,
        addressId: String?,
    ): LiveData<ApiResult<OrderPreviewResp>> {
        return PassThroughUseCase(
            ApiRepository(
                "gw",
                ApiRequest.Builder("/gw/address/street/update", "1.0").build(),
                OrderPreviewResp::class.java,
            ),
        ).execute(
            mapOf("addressId" to addressId),
            viewModelScope,
        )
    }

    /**
     * Turns the credits view into one map per credits row, with goodsId, skuId and a nested
     * formGoodsCreditsDetailParamDto that copies the row's detail fields under the same key names.
     */
    fun buildCreditsParams(appOrderFormView: AppPreviewCreditsView): List<Map<String, Any?>> {
        val list = mutableListOf<Map<String, Any?>>()
        // A null creditsDetailViewList yields an empty list rather than null.
        appOrderFormView.creditsDetailViewList.orEmpty().forEach { credits ->
            val creditsDetailParamDto = credits.orderFormGoodsCreditsDetailView.let { appView ->
                mapOf(
                    "creditsPriceIncrment" to appView?.creditsPriceIncrment,
                    "creditsCost" to appView?.creditsCost,
                    "creditsLimityBuy" to appView?.creditsLimityBuy,
                    "activityStore" to appView?.activityStore,
                    "buyNum" to appView?.buyNum,
                    "creditsAlreadyBuyNum" to appView?.creditsAlreadyBuyNum,
                    "creditsCanBuyNum" to appView?.creditsCanBuyNum,
                    "creditsSelected" to appView?.creditsSelected,
                    "availCreditsNum" to appView?.availCreditsNum,
                    "limitBy" to appView?.limitBy,
                    "totalSaveAmount" to appView?.totalSaveAmount,
                    "creditsTip" to appView?.creditsTip,
                    "privousCreditsCanBuyNum" to appView?.privousCreditsCanBuyNum,
                )
            }
            // A row is added even when its detail view is null. Because let runs on the nullable
            // value and every field is read with ?., the nested map then exists with every value
            // null.
            list.add(
                mapOf(
                    "goodsId" to credits.goodsId,
                    "skuId" to credits.skuId,
                    "formGoodsCreditsDetailParamDto" to creditsDetailParamDto,
                ),
            )
        }
        return list
    }

    /**
     * Builds the hasSelected/param pairs for coupons in the promotion list. Only the first entry
     * of suitableCouponViewList is read, and coupons with a null param are dropped.
     */
    fun buildCouponChoiceParams(
        tradeCouponViewModel: TradeCouponViewModel?,
        choiceCoupons: List<CouponChooseDO>?
    ): List<Map<String, Any?>> {
        // If the first choice has the literal couponId NO_COUPON, every coupon is sent as
        // unselected.
        val isNoCoupon = choiceCoupons?.firstOrNull()?.couponId == "NO_COUPON"
        return tradeCouponViewModel?.suitableCouponViewList?.firstOrNull()?.couponViewList?.filter {
            it.param != null
        }?.map {
            // The choice is taken in this order: NO_COUPON gives false; otherwise the last
            // matching choice's choose; otherwise the coupon's own choose. Example: choices [A
            // true, A false] make A false. If choices is null, or has no entry for coupon B, B
            // keeps its own flag. Because false is not null, NO_COUPON is never overridden by the
            // elvis.
            val checkStatus = when {
                isNoCoupon -> false
                choiceCoupons != null -> choiceCoupons.lastOrNull { ccdo ->
                    it.couponId == ccdo.couponId
                }?.choose
                else -> null
            } ?: it.choose
            // The selection is sent as 1 or 0, not as a boolean.
            mapOf(
                "hasSelected" to if (checkStatus) 1 else 0,
                "param" to it.param,
            )
        } ?: emptyList()
    }

    /**
     * Returns couponId/couponType for coupons counted as selected, using the same first-group rule
     * as buildCouponChoiceParams but without the param filter.
     */
    fun buildSelectedCouponParams(
        tradeCouponViewModel: TradeCouponViewModel?,
        choiceCoupons: List<CouponChooseDO>?
    ): List<Map<String, Any?>> {
        val isNoCoupon = choiceCoupons?.firstOrNull()?.couponId == "NO_COUPON"
        // NO_COUPON clears the whole selected list, matching the all-unselected choice entries.
        if (isNoCoupon) {
            return emptyList()
        }
        return tradeCouponViewModel?.suitableCouponViewList?.firstOrNull()?.couponViewList?.filter {
            // The last matching choice wins. If there is none, or its choose is null, the coupon's
            // own choose decides, with null treated as false. Example: a coupon choose=true with
            // no choices is kept; one with choice choose=false is dropped.
            val checkStatus = choiceCoupons?.lastOrNull { ccdo ->
                ccdo.couponId == it.couponId
            }?.choose ?: (it.choose == true)
            checkStatus
        }?.map {
            mapOf(
                "couponId" to it.couponId,
                "couponType" to it.couponType,
            )
        } ?: emptyList()
    }

    /**
     * Builds one map per goods item. When a preview response exists, the items come from its order
     * form; otherwise they come from the launch model. The result is null if the order form exists
     * but allOrderFormGoods is null.
     */
    fun buildGoodsParams(
        preview: LaunchPayModel,
        appOrderFormView: AppOrderFormView?,
        isPreviewFirst: Boolean,
    ): List<Map<String, Any?>>? {
        // 商品列表DTO
        return if (appOrderFormView != null) {
            // Preview-response branch: service goods and keys are read from the server's order
            // form goods.
            appOrderFormView.allOrderFormGoods?.map { good ->
                val supportedServiceGoods = good.serviceGoodsList?.filter {
                    // Keeps only services with a real id; null and 0L are both dropped.
                    it.serviceId != null && it.serviceId != 0L
                }
                // An empty service list becomes null, so the serviceGoodsParams key is present
                // with a null value instead of [].
                val serviceGoodsParams = (supportedServiceGoods?.map {
                    mapOf(
                        "serviceId" to it.serviceId,
                        "buyCount" to it.buyCount,
                    )
                }.orEmpty()).ifEmpty { null }
                // An empty comboId is sent as null, so "" never reaches the server.
                good.run {
                    mutableMapOf(
                        "selected" to selected,
                        "goodsId" to goodsId,
                        "tempBuyAmount" to tempBuyAmount,
                        "innerSource" to innerSource,
                        "skuId" to skuId,
                        "tempCurrentPrice" to tempCurrentPrice,
                        "activitySchemeId" to activitySchemeId,
                        "goodsType" to goodsType,
                        "isHuanGou" to isHuanGou,
                        "goodsActivityGiftListTemp" to goodsActivityGiftListTemp,
                        "activityIdList" to activityIdList,
                        "comboId" to if (comboId.isNullOrEmpty()) null else comboId,
                        "formGoodsType" to formGoodsType,
                        "choosePriceType" to choosePriceType,
                        "instalment" to instalment,
                        "gOrderId" to gOrderId,
                        "goodsExt" to goodsExt,
                        "promotionScenarioParam" to promotionScenarioParam,
                        "tempGoodsActivityType" to goodsActivityType,
                        "huanGouMainSkuId" to huanGouMainSkuId,
                        "cartId" to cartId,
                        "serviceGoodsParams" to serviceGoodsParams,
                    )
                }.also {
                    // The related exchange-goods list is attached only for preview requests and
                    // only when non-null; submit maps never carry dpHuangouGoodsParams.
                    if (isPreviewFirst && good.dpHuangouGoodsRelationList != null) {
                        it["dpHuangouGoodsParams"] = good.dpHuangouGoodsRelationList
                    }
                }
            }
        } else {
            // Launch-model branch, used before any preview response exists; it reads the same
            // field names from preview.goods.
            preview.goods.map { good ->
                val supportedServiceGoods = good.serviceGoodsList?.filter {
                    // Only a zero id is dropped here. A null serviceId passes this check and is
                    // sent as null.
                    it.serviceId != 0
                }
                val serviceGoodsParams = (supportedServiceGoods?.map {
                    mapOf(
                        "serviceId" to it.serviceId,
                        "buyCount" to it.buyCount,
                    )
                }.orEmpty()).ifEmpty { null }
                good.run {
                    mutableMapOf(
                        "selected" to selected,
                        "goodsId" to goodsId,
                        "tempBuyAmount" to tempBuyAmount,
                        "innerSource" to innerSource,
                        "skuId" to skuId,
                        "tempCurrentPrice" to tempCurrentPrice,
                        "activitySchemeId" to activitySchemeId,
                        "goodsType" to goodsType,
                        "isHuanGou" to isHuanGou,
                        "goodsActivityGiftListTemp" to goodsActivityGiftListTemp,
                        "activityIdList" to activityIdList,
                        "comboId" to if (comboId.isNullOrEmpty()) null else comboId,
                        "formGoodsType" to formGoodsType,
                        "choosePriceType" to choosePriceType,
                        "instalment" to instalment,
                        "gOrderId" to gOrderId,
                        "goodsExt" to goodsExt,
                        "promotionScenarioParam" to promotionScenarioParam,
                        "tempGoodsActivityType" to tempGoodsActivityType,
                        "huanGouMainSkuId" to huanGouMainSkuId,
                        "cartId" to cartId,
                        "serviceGoodsParams" to serviceGoodsParams,
                    )
                }.also {
                    if (isPreviewFirst && good.dpHuangouGoodsParams != null) {
                        it["dpHuangouGoodsParams"] = good.dpHuangouGoodsParams
                    }
                }
            }
        }
    }

    /**
     * Flattens every package's groups and keeps those whose group service has both merchantId and
     * popVirtualWarehouseId above zero. Null ids count as 0, so they are dropped.
     */
    fun buildGroupServiceParams(
        orderFormPackagesList: List<AppOrderFormPackageInfo>?,
    ): List<Map<String, Any?>>? {
        // A null package list makes the whole result null. An empty result after filtering also
        // becomes null through ifEmpty.
        return orderFormPackagesList?.flatMap {
            it.orderFormPackageGroupList
        }?.filter {
            ((it.groupServiceView?.merchantId ?: 0L) > 0L
                    && (it.groupServiceView?.popVirtualWarehouseId ?: 0L) > 0L)
        }?.map {
            // data carries the whole groupServiceView object next to the two ids read from it.
            mapOf(
                "merchantId" to it.groupServiceView?.merchantId,
                "popVirtualWarehouseId" to it.groupServiceView?.popVirtualWarehouseId,
                "data" to it.groupServiceView,
            )
        }?.ifEmpty { null }
    }

    /**
     * Copies the invoice preview into a mutable map. The nested type, category and title lists are
     * trimmed to the fields shown; a null list stays null.
     */
    fun buildInvoiceParams(
        appOrderFormInvoiceView: AppOrderInvoicePreview,
        isPreviewFirst: Boolean,
    ): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("isOpenInvoice", appOrderFormInvoiceView.isOpenInvoice)
            put("notifyPhoneNo", appOrderFormInvoiceView.notifyPhoneNo)
            put("isNotifySms", appOrderFormInvoiceView.isNotifySms)
            put("invoiceTitle", appOrderFormInvoiceView.invoiceTitle)
            put("specialInvoiceView", appOrderFormInvoiceView.specialInvoiceView)
            put("specialInvoiceAddress", appOrderFormInvoiceView.specialInvoiceAddress)
            put("email", appOrderFormInvoiceView.email)
            val titleTypes = appOrderFormInvoiceView.titleTypes
            // taxPayerNo is always sent for preview. On submit it is sent unless the effective
            // title type is 1. The effective type is the checked entry's type, else the first
            // entry's type, else 2. Examples: [{1, checked 0}, {2, checked 1}] gives 2, so it is
            // sent; a single checked type 1 gives 1, so it is omitted; null titleTypes gives 2, so
            // it is sent.
            val needSubmitTaxPayerNo = isPreviewFirst || (titleTypes?.firstOrNull {
                it.checked == 1
            }?.type ?: titleTypes?.firstOrNull()?.type ?: 2) != 1
            if (needSubmitTaxPayerNo) {
                put("taxPayerNo", appOrderFormInvoiceView.taxPayerNo)
            }
            // Only typeId and checked are sent per invoice type.
            put("invoiceTypes", appOrderFormInvoiceView.invoiceTypes?.map {
                mapOf(
                    "typeId" to it.typeId,
                    "checked" to it.checked,
                )
            })
            // Categories keep their own nested invoiceTypes, trimmed the same way as the top-level
            // list.
            put("invoiceCategorys", appOrderFormInvoiceView.invoiceCategorys?.map {
                mapOf(
                    "checked" to it.checked,
                    "categoryId" to it.categoryId,
                    "invoiceTypes" to it.invoiceTypes?.map { smallType ->
                        mapOf(
                            "typeId" to smallType.typeId,
                            "checked" to smallType.checked,
                        )
                    }
                )
            })
            // The title list is sent whole (type, checked, invoiceTitle) even when taxPayerNo is
            // omitted.
            put("titleTypes", appOrderFormInvoiceView.titleTypes?.map {
                mapOf(
                    "type" to it.type,
                    "checked" to it.checked,
                    "invoiceTitle" to it.invoiceTitle,
                )
            })
        }
    }

    /**
     * Merges the server-provided VIP buy parameter with preview-only flags into one mutable map.
     */
    fun buildVipParams(
        vipRelatedBuyParam: VipRelatedBuyParam?,
        isPreviewFirst: Boolean,
        preview: LaunchPayModel,
        appOrderFormView: AppOrderFormView?,
        relatedBuyVipInt: Int?,
        relatedOptType: Int?,
    ): Map<String, Any?> {
        // fastjson converts the bean to JSON. If the result is not a JSONObject, for example for a
        // null parameter, the base map starts empty.
        val vipParam = JSON.toJSON(vipRelatedBuyParam) as? JSONObject
        val vipParamMap = vipParam?.toMutableMap() ?: mutableMapOf()
        // The five preview keys are built only when isPreviewFirst; submit sends just the bean's
        // own fields.
        val vipParams = if (isPreviewFirst) {
            mutableMapOf(
                "relatedBuyVipType" to preview.relatedBuyVipType,
                "fromDetailPagesForceBuyVipBar" to preview.fromDetailPagesForceBuyVipBar,
                "orderAmount" to appOrderFormView?.orderAmount,
                "relatedBuyVipInt" to relatedBuyVipInt,
                "relatedOptType" to relatedOptType,
            )
        } else null
        // putAll runs last, so a preview key overwrites a same-named field from the bean.
        return vipParamMap.also {
            it.putAll(vipParams.orEmpty())
        }
    }

    /**
     * Returns 1 or 0 for the submit-only supportQuantity flag.
     */
    fun checkSupportQuantity(appOrderFormView: AppOrderFormView?): Int {
        // Any goods in orderFormPackagesInfo forces 0 before the package groups are examined.
        val isGoodsNirvana = appOrderFormView?.orderFormPackagesInfo?.goodsList?.isNotEmpty() == true
        if (isGoodsNirvana) return 0

        // Searches every group of every package and returns 1 as soon as one goods item has both
        // supportState 1 and canEdit 1. No packages or no match gives 0.
        return appOrderFormView?.orderFormPackageList?.flatMap {
            it.orderFormPackageGroupList.orEmpty()
        }?.flatMap {
            it.goodsList.orEmpty()
        }?.find {
            it.quantityControl?.supportState == 1 &&
                    it.quantityControl?.canEdit == 1
        }?.let { 1 } ?: 0
    }

    /**
     * The addressId is the order form's default contact id and may be null.
     */
    fun buildAddressParams(
        appOrderFormView: AppOrderFormView?
    ) = mapOf(
        "addressId" to appOrderFormView?.contactModel?.defaultContact?.id
    )

    /**
     * Assembles the full request body for both preview and submit. isPreviewFirst selects
     * preview-only keys. isRequestFirst marks the first preview and gates the black-card and
     * redeem-code fields. The coupon selection lists override flags stored in the order form.
     */
    fun buildOrderParams(
        preview: LaunchPayModel,
        previewResp: OrderPreviewResp?,
        isPreviewFirst: Boolean,
        isRequestFirst: Boolean,
        sourceType: Int?,
        sourceId: Int?,
        userRemarkList: List<UserRemark>?,
        depositUserRemarkList: List<UserRemark>?,
        errorCode: Int?,
        quantityControlParams: List<Map<String, Any?>>?,
        choiceCoupons: List<CouponChooseDO>?,
        selectedGoodsCouponNewUserCoupon: List<CouponChooseDO>?,
        selectedLogisticsPromotion: List<CouponChooseDO>?,
        selectedPromotion: List<Map<String, Any?>>?,
        hasSelectBest: Boolean?,
        forceCreateOrder: Int?,
        mustCreateOrder: Int?,
    ): Map<String, Any?> {
        // Every field below falls back to null or defaults when no preview response exists yet.
        val appOrderFormView: AppOrderFormView? = previewResp?.orderForm
        val orderApi = mutableMapOf<String, Any?>().apply {
            // The first-request marker is written only on preview, here and again at the top
            // level.
            if (isPreviewFirst) {
                put("isRequestFirst", if (isRequestFirst) 1 else 0)
            }
            // The string "2" is sent only when preview.from is exactly 2; any other value sends
            // "1".
            put("s", if (preview.from == 2) "2" else "1")
            put("submitFrom", if (preview.isH5) 1 else 0)
            // A depositId from the preview response takes priority over the one from the launch
            // model.
            put("depositId", appOrderFormView?.depositModel?.depositId ?: preview.depositId)
            put("gorderId", preview.gorderId)
            // The address is sent unless the form explicitly hides it; a null showItemInfo still
            // sends it.
            if (appOrderFormView?.showItemInfo?.hideAddress != true) {
                put("address", buildAddressParams(appOrderFormView))
            }
            // The credits list and previewCreditsNumber are both skipped when the bean model is
            // absent.
            appOrderFormView?.quanotoBeanModel?.let {
                put("creditsDetailParamDtoList", buildCreditsParams(it))
                put("previewCreditsNumber", it.previewCreditsNumber)
            }
            // With no invoice preview the orderInvoiceDTO key is absent, not null.
            appOrderFormView?.orderInvoicePreview?.let {
                val invoiceParams = buildInvoiceParams(it, isPreviewFirst)
                put("orderInvoiceDTO", invoiceParams)
            }
            // This key is always written, possibly as null when no group qualifies.
            put(
                "groupServiceParams",
                buildGroupServiceParams(appOrderFormView?.orderFormPackageList)
            )
            put(
                "vipRelatedBuyParam",
                buildVipParams(
                    appOrderFormView?.vipGuideDiscountModel?.vipRelatedBuyParam,
                    isPreviewFirst,
                    preview,
                    appOrderFormView,
                    sourceType,
                    sourceId
                )
            )
            // Remarks go only with submit; preview ignores the lists passed in.
            if (!isPreviewFirst) {
                put("userRemarkList", userRemarkList)
                put("depositUserRemarkList", depositUserRemarkList)
            }
            // Only a non-zero red packet status is sent; null and 0 both omit the key.
            if (appOrderFormView?.appOrderRedPacket?.redPacketStatus ?: 0 != 0) {
                put("redPacketStatus", appOrderFormView?.appOrderRedPacket?.redPacketStatus)
            }
            // The period map is written only for a non-zero period.
            if ((appOrderFormView?.antCheckLaterInfo?.period ?: 0) != 0) {
                put(
                    "antCheckLater",
                    mapOf("period" to appOrderFormView?.antCheckLaterInfo?.period)
                )
            }
            // let is used without ?., so allowanceParam is always present, with useStatus 0 when
            // the form or status is missing.
            put(
                "allowanceParam",
                appOrderFormView?.allowanceInfo?.useStatus.let {
                    mapOf("useStatus" to (it ?: 0))
                },
            )
            // requestSubmit always passes false for isRequestFirst, so the black-card fields reach
            // only the first preview.
            if (isRequestFirst) {
                put("blackCardAllowanceId", preview.blackCardAllowanceId)
                put("blackCardAllowanceChannelId", preview.blackCardAllowanceChannelId)
                put("blackCardAllowanceHasTaken", preview.blackCardAllowanceHasTaken)
            }
            // Same always-present rule as allowanceParam, with useStatus defaulting to 0.
            put(
                "consumptionGoldParam",
                appOrderFormView?.consumptionGold?.useStatus.let {
                    mapOf("useStatus" to (it ?: 0))
                },
            )
            put("confirmOrderSerialId", appOrderFormView?.confirmOrderSerialId)
            put("logisticsAmount", appOrderFormView?.logisticsAmount)
            put("extendPreviewData", appOrderFormView?.extendPreviewData)
            put("orderType", appOrderFormView?.orderType ?: 0)
            put("errorCode", errorCode)
            put("quantityControlGoodsParamList", quantityControlParams)
            // Extension entries overwrite any key written above. They cannot replace goods,
            // promotionParamList or goodsCouponInitStatus, because those are written afterwards.
            preview.orderFormExt?.let {
                putAll(it)
            }
            put("goods", buildGoodsParams(preview, appOrderFormView, isPreviewFirst))
        }
        // couponList gets tax then logistics selected coupons. promotionParamList is filled in
        // this order: tax and logistics choices, immutable promotions, goods-coupon state, bean
        // amount items, red packet, consumption gold.
        val couponList = mutableListOf<Any>()
        val promotionParamList = mutableListOf<Any>()
        couponList.addAll(
            buildSelectedCouponParams(
                appOrderFormView?.taxCouponModel,
                selectedGoodsCouponNewUserCoupon,
            )
        )
        promotionParamList.addAll(
            buildCouponChoiceParams(
                appOrderFormView?.taxCouponModel,
                selectedGoodsCouponNewUserCoupon,
            )
        )
        couponList.addAll(
            buildSelectedCouponParams(
                appOrderFormView?.logisticsCouponModel,
                selectedLogisticsPromotion,
            )
        )
        promotionParamList.addAll(
            buildCouponChoiceParams(
                appOrderFormView?.logisticsCouponModel,
                selectedLogisticsPromotion,
            )
        )
        promotionParamList.addAll(
            appOrderFormView?.immutablePromotionList?.map { appPromotionView ->
                appPromotionView.toParams()
            }.orEmpty(),
        )
        // An explicit selectedPromotion list replaces the goods coupon model's initStatus entries
        // entirely; the two are never combined.
        if (selectedPromotion != null) {
            promotionParamList.addAll(selectedPromotion)
        } else {
            promotionParamList.addAll(appOrderFormView?.goodsCouponModel?.initStatus?.map {
                it.toParams()
            }.orEmpty())
        }
        // Bean amount items are included whether they carry the positive or the negative
        // action-point type.
        promotionParamList.addAll(appOrderFormView?.amountItemViewList.orEmpty().filter {
            it.actionPointType == TradeActionPointType.UMP_KOALA_BEAN.type ||
                    it.actionPointType == TradeActionPointType.UMP_KOALA_BEAN.negativeType
        }.map {
            it.toParams()
        })
        // Each red packet param becomes one hasSelected/param entry, with the same flag for every
        // entry.
        appOrderFormView?.appOrderRedPacket?.paramList?.let {
            it.map { param ->
                val checkStatus = hasSelectBest?.let { selected -> if (selected) 1 else 0 } ?: if (appOrderFormView.appOrderRedPacket.redPacketStatus == 1) {
                    1
                } else {
                    0
                }
                mapOf(
                    "hasSelected" to checkStatus,
                    "param" to param
                )
            }
        }?.let {
            promotionParamList.addAll(it)
        }
        // Consumption gold adds exactly one entry, selected only when useStatus is 1.
        appOrderFormView?.consumptionGold?.let {
            promotionParamList.add(mapOf(
                "hasSelected" to if (it.useStatus == 1) 1 else 0,
                "param" to it.param,
            ))
        }
        // The finished list is set after orderFormExt was merged, so extension data cannot replace
        // it.
        orderApi["promotionParamList"] = promotionParamList
        // The raw initStatus is also sent alongside the converted entries added above.
        appOrderFormView?.goodsCouponModel?.run {
            orderApi["goodsCouponInitStatus"] = initStatus
        }
        // The top level holds orderForm and couponList, plus flags that sit outside the order
        // form.
        val orderApiParams = mutableMapOf<String, Any?>(
            "orderForm" to orderApi,
            "couponList" to couponList,
        ).apply {
            // redeemCode is sent only on the first preview and only when non-empty.
            if (isRequestFirst && !preview.redeemCode.isNullOrEmpty()) {
                put("redeemCode", preview.redeemCode)
            }
            if (isPreviewFirst) {
                put("isRequestFirst", if (isRequestFirst) 1 else 0)
            }
            // Submit adds the two create-order flags and supportQuantity; preview never sends
            // them.
            if (!isPreviewFirst) {
                put("forceCreateOrder", forceCreateOrder)
                put("mustCreateOrder", mustCreateOrder)
                put("supportQuantity", checkSupportQuantity(appOrderFormView))
            }
        }
        // The caller receives the body wrapped under the single key orderApi.
        return mapOf("orderApi" to orderApiParams)
    }

    /**
     * Posts the map to url on one of two gateway hosts and parses the reply into clazz. The result
     * goes to listener through the engine's callback.
     */
    fun <T> postRequest(
        url: String,
        param: Map<String, Any?>,
        gwDomain: String?,
        clazz: Class<T>,
        listener: QuanotoRequestEngine.ApiCallback<T>
    ) {
        // A new engine is made per call, and the parser below reads response headers from this
        // same instance.
        val requestEngine = QuanotoRequestEngine()
        // A null or blank gwDomain selects the first host; any other value selects the second.
        requestEngine.post(RequestBuilder<T>().setHost(
            if (gwDomain.isNullOrBlank()) "gw.shop.example" else "gw-hk.shop.example"
        ).setBody(param).setDomain(
            url
        ).setParser(object : QuanotoResponseParser<T>() {
            // On success the response has mCode and mResult. On a negative code it has mMsg and
            // the raw body in mExtra. Any parse failure becomes the response from
            // buildParseExceptionResponse.
            override fun onParse(jsonStr: String): QuanotoResponse<T> {
                var response = QuanotoResponse<T>()
                try {
                    val mainObject = JSON.parseObject(jsonStr)
                    val code = mainObject.getIntValue("code")
                    response.mCode = code
                    val body =
                        mainObject.getJSONObject("body")
                    if (body != null) {
                        // The trace id header is written into the body before deserialising, or ""
                        // if absent, so a traceId field in clazz can receive it.
                        body["traceId"] = requestEngine.getResponseHeaders()?.get("EagleEye-TraceId")?.get(0)
                            ?: ""
                    }
                    // Codes of 0 and above are treated as success and the body is converted with
                    // TimedJson into clazz.
                    if (code >= 0) {
                        val data: T? = TimedJson.parseBean(body?.toJSONString(), clazz)
                        if (data != null) {
                            response.mResult = data
                        } else {
                            // A body that converts to null is reported as a parse error, keeping
                            // the original JSON text.
                            response = buildParseExceptionResponse(response, jsonStr, null)
                        }
                    } else {
                        // 错误时直接保留原始 body
                        response.mMsg = mainObject.getString("msg")
                        // The raw body object is kept so callers can read error details without a
                        // typed model.
                        response.mExtra = mainObject.getJSONObject("body")
                    }
                } catch (e: Exception) {
                    // Malformed JSON or a conversion exception lands here instead of propagating
                    // to the engine.
                    response = buildParseExceptionResponse(response, jsonStr, e)
                }
                return response
            }
        }).setCallback(listener))
    }

    /**
     * Submits the order using the last preview response. Coupon and promotion selections are
     * passed as null, so every coupon falls back to its own choose flag and goods coupons use
     * initStatus.
     */
    fun requestSubmit(
        preview: LaunchPayModel,
        previewResp: OrderPreviewResp?,
        gwDomain: String?,
        userRemarkList: List<UserRemark>?,
        depositUserRemarkList: List<UserRemark>?,
        forceCreateOrder: Int?,
        mustCreateOrder: Int?,
        listener: QuanotoRequestEngine.ApiCallback<SubmitOrderResp>,
    ) {
        // isPreviewFirst=false adds remarks, the create-order flags and supportQuantity, and
        // leaves out preview-only VIP keys.
        val orderParam = buildOrderParams(
            preview = preview,
            previewResp = previewResp,
            isPreviewFirst = false,
            isRequestFirst = false,
            sourceType = null,
            sourceId = null,
            userRemarkList = userRemarkList,
            depositUserRemarkList = depositUserRemarkList,
            errorCode = null,
            quantityControlParams = null,
            choiceCoupons = null,
            selectedGoodsCouponNewUserCoupon = null,
            selectedLogisticsPromotion = null,
            selectedPromotion = null,
            hasSelectBest = null,
            forceCreateOrder = forceCreateOrder,
            mustCreateOrder = mustCreateOrder
        )
        // The reply is parsed as SubmitOrderResp and delivered to listener.
        postRequest("/gw/user/order/V387", orderParam, gwDomain, SubmitOrderResp::class.java, listener)
    }

    /**
     * Requests a new preview and forwards the caller's current coupon, promotion, red packet and
     * quantity choices so the server can recompute the order form.
     */
    fun requestPreview(
        preview: LaunchPayModel,
        previewResp: OrderPreviewResp?,
        gwDomain: String?,
        isRequestFirst: Boolean,
        sourceType: Int,
        sourceId: Int,
        userRemarkList: List<UserRemark>?,
        depositUserRemarkList: List<UserRemark>?,
        errorCode: Int?,
        quantityControlParams: List<Map<String, Any?>>?,
        choiceCoupons: List<CouponChooseDO>?,
        selectedGoodsCouponNewUserCoupon: List<CouponChooseDO>?,
        selectedLogisticsPromotion: List<CouponChooseDO>?,
        selectedPromotion: List<Map<String, Any?>>?,
        hasSelectBest: Boolean?,
        listener: QuanotoRequestEngine.ApiCallback<OrderPreviewResp>,
    ) {
        // isPreviewFirst=true adds isRequestFirst, always sends taxPayerNo and the related-goods
        // lists, and leaves out submit-only keys.
        val orderParam = buildOrderParams(
            preview = preview,
            previewResp = previewResp,
            isPreviewFirst = true,
            isRequestFirst = isRequestFirst,
            sourceType = sourceType,
            sourceId = sourceId,
            userRemarkList = userRemarkList,
            depositUserRemarkList = depositUserRemarkList,
            errorCode = errorCode,
            quantityControlParams = quantityControlParams,
            choiceCoupons = choiceCoupons,
            selectedGoodsCouponNewUserCoupon = selectedGoodsCouponNewUserCoupon,
            selectedLogisticsPromotion = selectedLogisticsPromotion,
            selectedPromotion = selectedPromotion,
            hasSelectBest = hasSelectBest,
            forceCreateOrder = null,
            mustCreateOrder = null,
        )
        // The reply is parsed as OrderPreviewResp, the same type updateAddress returns.
        postRequest("/gw/user/order/preview/V3121", orderParam, gwDomain, OrderPreviewResp::class.java, listener)
    }

}
