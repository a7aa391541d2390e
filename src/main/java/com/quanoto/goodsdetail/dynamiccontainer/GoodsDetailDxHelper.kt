/*
 * Patches the fastjson tree of a goods-detail dynamic page in place and reacts to fold, unfold and
 * refresh messages on the live container. applySkuAndViewState is the entry point: it copies
 * trade-common layout values into "global", prunes structure modules, then writes cached view
 * state and the SkuDataModel into component fields and event payloads. The update methods write a
 * new value into the container's component fields, store it in ViewStateCache so a later
 * applySkuAndViewState run restores it, and then refresh that item. resolvePromotionBeltIcon reads
 * the same belt data to pick a numeric view type.
 */
package com.quanoto.goodsdetail.dynamiccontainer

import android.util.Pair
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.goodsdetail.pelrito.msg.DXMessage
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.model.PromotionBeltTypeEnum
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.sku.datamodel.SkuDataModel
import viewstate.ViewStateCache

object GoodsDetailDxHelper {

    @JvmStatic
    fun getGlobalUtScm(dxObject: JSONObject?): String? {
        // Returns null when any level from "data" down to "fields" is missing.
        val data = dxObject?.getJSONObject("data")
        return data?.getJSONObject("globalUtScm")?.getJSONObject("fields")?.getString("globalUtScm")
    }

    @JvmStatic
    fun applySkuAndViewState(
        goodsDetail: GoodsDetail,
        viewStateCache: ViewStateCache,
        skuDataModel: SkuDataModel
    ) {
        // Without dx nothing is changed.
        val dx = goodsDetail.dx ?: return
        val goodsTradeCommonFields = getGoodsTradeCommonFields(dx)
        // When the trade-common fields are missing, both values are null and are still put into
        // "global" below.
        val commonMarginHorizon = goodsTradeCommonFields?.getIntValue("commonMarginHorizon")
        val commonCellMarginBgColor = goodsTradeCommonFields?.getString("commonCellMarginBgColor")
        // If "global" is absent, none of the three layout keys is written.
        dx.getJSONObject("global")?.run {
            put("commonMarginHorizon", commonMarginHorizon)
            put("commonCellMarginBgColor", commonCellMarginBgColor)
            put("openRadiusAndMargin", true)
        }

        // Each step below reads and writes its own path under "data" or "hierarchy", so a missing
        // component only skips that step.
        removeTradeModules(dx)
        applySubTitleFold(dx, viewStateCache)
        applyEffectState(dx, viewStateCache)
        bindCarousel(dx, skuDataModel, viewStateCache)
        attachSkuToBlackCard(dx, skuDataModel)
        bindVipFirstOrder(dx, skuDataModel)
        bindPromotionLayer(dx, goodsDetail, skuDataModel)
    }

    /**
     * Strips trade and category entries from both the structure map and its "dynamic_goodsdetail"
     * list, mutating dxData.
     */
    fun removeTradeModules(dxData: JSONObject) {
        val structure = dxData.getJSONObject("hierarchy")?.getJSONObject("structure")
        val dynamicGoodsDetail: JSONArray? = structure?.getJSONArray("dynamic_goodsdetail")
        structure?.remove("goodsTradeCommonData")
        structure?.remove("globalUtScmContainer")
        structure?.remove("goodsCategoryCommonData")
        // JSONArray.remove(Object) deletes only the first element equal to the string, so a
        // duplicated entry leaves later copies in the list.
        dynamicGoodsDetail?.remove("goodsTradeCommonData")
        dynamicGoodsDetail?.remove("globalUtScmContainer")
        dynamicGoodsDetail?.remove("goodsCategoryCommonData")
    }

    @JvmStatic
    fun removeCategoryModules(goodsDetail: GoodsDetail) {
        val dx = goodsDetail.dx ?: return
        val structure = dx.getJSONObject("hierarchy")?.getJSONObject("structure")
        structure?.remove("goodsCategoryCommonData")
        structure?.remove("categoryDetailContainer")
    }

    @JvmStatic
    fun attachSkuToBlackCard(dxObject: JSONObject?, skuDataModel: SkuDataModel?) {
        val itemClickArray = dxObject?.getJSONObject("data")
            ?.getJSONObject("blackCard")
            ?.getJSONObject("events")
            ?.getJSONArray("itemClick")
        // A missing or empty itemClick list means there is nothing to bind.
        if (itemClickArray == null || itemClickArray.isEmpty()) return
        // Only events whose type is "klBuyWithCard" and that carry a "fields" object get the
        // SkuDataModel. Other events are left unchanged.
        itemClickArray.forEach {
            if (it is JSONObject
                && "klBuyWithCard" == it.getString("type")
                && it.getJSONObject("fields") != null
            ) {
                it.getJSONObject("fields").put("skuDataModel", skuDataModel)
            }
        }
    }

    fun bindCarousel(dxObject: JSONObject?, skuDataModel: SkuDataModel?, viewStateCache: ViewStateCache) {
        // The SkuDataModel is stored even when it is null.
        val carousel = dxObject?.getJSONObject("data")?.getJSONObject("carousel")?.getJSONObject("fields")?.getJSONObject("carousel")
        carousel?.put("skuDataModel", skuDataModel)
        // This step can only switch autoplay off. It never writes true, so server data keeps
        // control when the cache flag is false.
        if (viewStateCache.disableVideoAutoPlay) {
            if (carousel?.getJSONObject("video") != null) {
                carousel.getJSONObject("video")?.put("autoPlay", false)
            }
        }
    }

    fun applyEffectState(dxObject: JSONObject?, viewStateCache: ViewStateCache) {
        // Writes the cached unfold state over whatever value the server sent, if the effect fields
        // exist.
        dxObject?.getJSONObject("data")
            ?.getJSONObject("effect")
            ?.getJSONObject("fields")
            ?.put("isUnfold", viewStateCache.effectUnfold)
    }

    fun applySubTitleFold(dxObject: JSONObject?, viewStateCache: ViewStateCache) {
        val subTitle = dxObject?.getJSONObject("data")
            ?.getJSONObject("subTitle")
            ?.getJSONObject("fields")
            ?.getJSONObject("subTitle")
        // Only a cached fold value of 1 is applied. For example, subTitleFold 0 leaves the
        // server's isFold and maxLines untouched.
        if (subTitle != null && viewStateCache.subTitleFold == 1) {
            subTitle.put("isFold", viewStateCache.subTitleFold)
            subTitle.put("maxLines", viewStateCache.subTitleMaxLines)
        }
    }

    /**
     * Same binding as attachSkuToBlackCard, but for the openCardJump events of the first-order VIP
     * component.
     */
    fun bindVipFirstOrder(dxObject: JSONObject?, skuDataModel: SkuDataModel?) {
        val openCardJumpEvents = dxObject?.getJSONObject("data")
            ?.getJSONObject("vipFirstOrderNormal")
            ?.getJSONObject("events")
            ?.getJSONArray("openCardJump")
        if (openCardJumpEvents == null || openCardJumpEvents.isEmpty()) return
        openCardJumpEvents.forEach {
            if (it is JSONObject
                && "klBuyWithCard" == it.getString("type")
                && it.getJSONObject("fields") != null
            ) {
                it.getJSONObject("fields").put("skuDataModel", skuDataModel)
            }
        }
    }

    fun bindPromotionLayer(
        dxObject: JSONObject,
        goodsDetail: GoodsDetail,
        skuDataModel: SkuDataModel?
    ) {
        val data = dxObject.getJSONObject("data")
        // When both belts are present, the time-limited belt wins and promotionNewBelt is ignored.
        val promotionBelt = when {
            data?.getJSONObject("timePromotionNewBelt") != null -> {
                data.getJSONObject("timePromotionNewBelt")
            }

            data?.getJSONObject("promotionNewBelt") != null -> {
                data.getJSONObject("promotionNewBelt")
            }

            else -> null
        }
        val itemClickArray = promotionBelt?.getJSONObject("events")?.getJSONArray("itemClick")
        if (itemClickArray == null || itemClickArray.isEmpty()) return
        itemClickArray.forEach {
            // Only "klOpenPromotionLayer" events get the SKU, business label and delivery data
            // that the promotion layer needs.
            if (it is JSONObject
                && "klOpenPromotionLayer" == it.getString("type")
                && it.getJSONObject("fields") != null
            ) {
                it.getJSONObject("fields")?.put("skuDataModel", skuDataModel)
                it.getJSONObject("fields")?.put("businessLabel", goodsDetail.businessLabel)
                it.getJSONObject("fields")?.put("delivery", goodsDetail.delivery)
            }
        }
    }

    /**
     * Every lookup is null-safe. Returns null when "data", "klGoodsTradeCommonData" or "fields"
     * is missing.
     */
    @JvmStatic
    fun getGoodsTradeCommonFields(dx: JSONObject): JSONObject? {
        return dx.getJSONObject("data")
            ?.getJSONObject("klGoodsTradeCommonData")
            ?.getJSONObject("fields")
    }

    @JvmStatic
    fun refreshPromotionBelts(msg: DXMessage, container: KLDynamicContainerPlus) {
        // Both belt items are refreshed, whichever of them is present in the page.
        container.refreshItem("timePromotionNewBelt")
        container.refreshItem("promotionNewBelt")
    }

    @JvmStatic
    fun updateEffectUnfold(msg: DXMessage, container: KLDynamicContainerPlus, viewStateCache: ViewStateCache) {
        // The container's copy is changed first so the refresh shows the new state. The cache copy
        // lets applyEffectState restore it after the page data is rebuilt.
        container.getComponentFields("effect").put("isUnfold", msg.mArg1)
        viewStateCache.effectUnfold = msg.mArg1
        container.refreshItem("effect")
    }

    @JvmStatic
    fun updateSubTitleFold(msg: DXMessage, container: KLDynamicContainerPlus, viewStateCache: ViewStateCache) {
        // Any mObj that is not a Pair is ignored without touching the cache or the container.
        val obj = msg.mObj as? Pair<*, *> ?: return
        // Both Pair members must be Int, or these casts throw ClassCastException.
        val isFold = obj.first as Int
        val maxLines = obj.second as Int
        // The cache is updated even when the container has no subTitle object, but a refresh
        // happens only when that object exists.
        viewStateCache.updateSubTitle(isFold, maxLines)
        container.getComponentFields("subTitle")
            .getJSONObject("subTitle")
            ?.let {
                it.put("isFold", isFold)
                it.put("maxLines", maxLines)
                container.refreshItem("subTitle")
            }
    }

    // Maps the price-express belt's activity period and belt type to a view type; 0 when none applies.
    fun resolvePromotionBeltIcon(goodsDetail: GoodsDetail): Int {
        // With no dx or no "data", the result is 0.
        val data = goodsDetail.dx?.getJSONObject("data") ?: return 0
        var promotionBelt: JSONObject? = null
        // If the time belt exists but has no priceExpressBelt, promotionNewBelt is not checked, so
        // the result is 0.
        when {
            data.getJSONObject("timePromotionNewBelt") != null -> {
                val timePromotionBelt = data.getJSONObject("timePromotionNewBelt")
                val fields = timePromotionBelt?.getJSONObject("fields")
                if (fields != null && fields.containsKey("priceExpressBelt")) {
                    promotionBelt = fields.getJSONObject("priceExpressBelt")
                }
            }

            data.getJSONObject("promotionNewBelt") != null -> {
                val newPromotionBelt = data.getJSONObject("promotionNewBelt")
                val fields = newPromotionBelt?.getJSONObject("fields")
                if (fields != null && fields.containsKey("priceExpressBelt")) {
                    promotionBelt = fields.getJSONObject("priceExpressBelt")
                }
            }
        }
        if (promotionBelt == null) return 0
        // Missing keys count as 0, which leads to the 0 result or to the default branch below.
        val promotionBeltType: Int = when {
            promotionBelt.containsKey("promotionBeltType") -> {
                promotionBelt.getInteger("promotionBeltType")
            }

            else -> 0
        }
        val activityPeriod: Int = when {
            promotionBelt.containsKey("activityPeriod") -> {
                promotionBelt.getInteger("activityPeriod")
            }

            else -> 0
        }
        // Example: activityPeriod 2 with PROMOTION gives 14, and with HARD_CORE gives 24 when
        // timingSaleType is 1, otherwise 8. Any period other than 1 or 2 gives 0.
        return when (activityPeriod) {
            1 -> {
                when (promotionBeltType) {
                    PromotionBeltTypeEnum.PROMOTION.code -> 13
                    PromotionBeltTypeEnum.HARD_CORE.code -> {
                        if (goodsDetail.timingSaleSubscribeView?.timingSaleType == 1) {
                            22
                        } else {
                            6
                        }
                    }
                    // Deposit pre-sale maps to 4 in both periods.
                    PromotionBeltTypeEnum.DEPOSIT_PRE_SALE.code -> 4
                    else -> 6
                }
            }

            2 -> {
                when (promotionBeltType) {
                    PromotionBeltTypeEnum.PROMOTION.code -> 14
                    PromotionBeltTypeEnum.HARD_CORE.code -> {
                        if (goodsDetail.timingSaleSubscribeView?.timingSaleType == 1) {
                            24
                        } else {
                            8
                        }
                    }
                    PromotionBeltTypeEnum.DEPOSIT_PRE_SALE.code -> 4
                    else -> 8
                }
            }

            else -> 0
        }
    }
}
