/*
 * Drives the goods-detail SKU purchase layer on top of a shared SkuDataModel.
 * updateSelectedProperty toggles one property value in selectedMap, and refreshPropertyButtons
 * then reads selectedMap against uniqueSkuMap. From that it restyles every tagged button in a
 * SkuPropertyLayout and writes the current price, prefix, stock, store status and chosen sku back
 * into the model, so a selection change shows only after the refresh runs. The boolean checks
 * combine source codes, the new-float switch and Flutter routing to choose between the Flutter buy
 * layer and the native SkuInfoView dialog. applySkuReturn copies a returned selection into the
 * model, and submitBuyLayer validates the built goods list before handing it to PayLauncher.
 */
package app.sku

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.content.Context
import android.text.TextUtils
import android.view.View
import account.AccountService
import account.ServiceRegistry
import app.pay.PayLauncher
import app.util.StringHelper
import app.util.ToastUtils
import app.util2.ListUtils
import app.util2.MapUtils
import app.json.TimedJson
import router.RouteRequest
import router.RouterInitializer
import com.quanoto.bridge_plugin.router.RouterFlutterInterceptor
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.model.SkuReturn
import com.quanoto.modules.pay.model.AntCheckLaterModel
import com.quanoto.modules.pay.model.LaunchPayModel
import com.quanoto.modules.sku.model.SkuList
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.sku.datamodel.SkuDataModel
import com.quanoto.sku.view.SkuInfoView
import com.quanoto.sku.widget.SkuBtnView as SkuPropertyBtn
import com.quanoto.sku.view.SkuPropertyLayout

object SkuBuyLayerHelper {
    @JvmStatic
    fun needsSkuSelection(skuDataModel: SkuDataModel?): Boolean {
        // True when the goods has several skus or a non-empty initial insurance list; a null model
        // gives false, because both safe calls are compared against true.
        return skuDataModel?.hasMultiSku == true || skuDataModel?.initInsuranceList?.isNotEmpty() == true
    }

    /**
     * 用于刷新sku属性按钮的状态以及底部的价格、库存信息
     *
     * @param skuDataModel
     * 数据模型
     */
    fun refreshPropertyButtons(skuDataModel: SkuDataModel?, skuPropertyLayout: SkuPropertyLayout?) {
        if (skuDataModel == null || skuPropertyLayout == null) {
            return
        }
        // 1. 得到所有的属性map
        val propertyValueBtnMap = skuDataModel.propertyValueBtnMap
        // 所有属性的集合
        val allBtnValues = skuDataModel.propertyValueBtnList
        // 当前用户选中的sku属性
        val selectKeyMaps = skuDataModel.selectedMap
        // 所有sku组合
        val allSelectKeyMap = skuDataModel.uniqueSkuMap
        // 2. 设置所有属性按钮的状态
        val expSelectKeyMapSize = propertyValueBtnMap.size
        // Scratch map reused for every button: it holds the user's current selection with that
        // button's own property added or replaced, i.e. the selection the user would reach by
        // tapping it.
        val expSelectKeyMap = HashMap<String, String>(expSelectKeyMapSize)
        val size = allBtnValues.size
        for (i in 0 until size) {
            val curPropertyValueBtn = allBtnValues[i] ?: continue
            // Cleared on each pass so that values from the previous button don't leak into this
            // candidate.
            expSelectKeyMap.clear()
            // 3.复制一个方案 插入当前的属性值
            expSelectKeyMap.putAll(selectKeyMaps)
            val propertyNameId = curPropertyValueBtn.propertyNameId
            val propertyValueId = curPropertyValueBtn.propertyValueId
            // Overrides any value already chosen for the same property name, so a button is judged
            // as an alternative to the current choice, not as an extra one; e.g. selection
            // {color:red, size:M} and button size:L give the candidate {color:red, size:L}.
            expSelectKeyMap[propertyNameId] = propertyValueId
            //4.计算包含该属性组合的sku的总库存
            val propertyIdList: ArrayList<String> = ArrayList()
            // Only value ids are compared; a sku matches when its id list contains every one of
            // them, in any order.
            propertyIdList.addAll(expSelectKeyMap.values)
            var totalStore = 0
            // Kept apart from totalStore so that a combination that exists but is sold out can be
            // told apart from one that no sku offers.
            var hasMatchedPropertyIdList = false
            // 遍历所有的sku
            for ((_, curSkuValue) in allSelectKeyMap) {
                if (curSkuValue == null) {
                    continue
                }
                val skuPropertyValueIdList = curSkuValue.skuPropertyValueIdList
                if (skuPropertyValueIdList == null || !skuPropertyValueIdList.containsAll(propertyIdList)) {
                    continue
                }
                totalStore += curSkuValue.actualStore
                hasMatchedPropertyIdList = true
            }
            //5. 更新按钮状态
            val curView = skuPropertyLayout.findViewWithTag<View?>(propertyValueId)
            val tempBtn = curView as? SkuPropertyBtn
            if (tempBtn != null) {
                // Positive stock gives HAS_STORE_UNSELECTED, a matched combination summing to
                // exactly 0 gives NO_STORE_UNSELECTED, and anything else, including no matching
                // sku, gives NO_SECTION.
                if (totalStore > 0) {
                    tempBtn.status = SkuPropertyBtn.Status.HAS_STORE_UNSELECTED
                } else {
                    if (hasMatchedPropertyIdList && totalStore == 0) {
                        tempBtn.status = SkuPropertyBtn.Status.NO_STORE_UNSELECTED
                    } else {
                        tempBtn.status = SkuPropertyBtn.Status.NO_SECTION
                    }
                }
            }
        }
        // 6.将用户当前选中的属性改变为选中状态
        val entries = selectKeyMaps.entries
        // Step 2 left every button in an unselected state, so this pass promotes only the buttons
        // of values currently held in selectedMap.
        for (entry in entries) {
            val iValue = entry.value
            if (StringHelper.isBlank(iValue)) {
                continue
            }
            // The value must also appear in that property's own button list; a value id stored
            // under another property name is not highlighted.
            val values = propertyValueBtnMap[entry.key] ?: continue
            if (ListUtils.isEmptyCollection(values)) {
                continue
            }
            val iMax = values.size
            for (i in 0 until iMax) {
                val curPropertyValues = values[i]
                if (curPropertyValues == null) {
                    continue
                }
                if (TextUtils.equals(iValue, curPropertyValues.propertyValueId)) {
                    val curView =
                        skuPropertyLayout.findViewWithTag<View?>(iValue)
                    val curBtn = curView as? SkuPropertyBtn
                    if (curBtn != null) {
                        // A NO_SECTION button stays as it is even when its value is selected,
                        // because only the two unselected states have a selected form.
                        when (curBtn.status) {
                            SkuPropertyBtn.Status.HAS_STORE_UNSELECTED -> curBtn.status =
                                SkuPropertyBtn.Status.HAS_STORE_SELECTED

                            SkuPropertyBtn.Status.NO_STORE_UNSELECTED -> curBtn.status =
                                SkuPropertyBtn.Status.NO_STORE_SELECTED

                            else -> {}
                        }
                        break // 不用再遍历valueList
                    }
                }
            }
        }

        //-------------- 同时更新底部状态----------------//
        //获取正在选中的组合id
        val propertyIdList: ArrayList<String> = ArrayList()
        // Same containment test as step 4, but using the plain selection; with nothing selected
        // the list is empty, so every sku with an id list matches and the stock becomes the sum
        // over all skus.
        propertyIdList.addAll(skuDataModel.selectedMap.values)
        //默认总库存没有
        var totalStore = 0
        //当前选中的sku
        var currSkuList: SkuList? = null
        var hasMatchedSku = false
        // These start from the init* fields and are replaced only when a fully specified sku is
        // found below.
        var currPrice = skuDataModel.initCurrPrice
        var showTopType = skuDataModel.initShowTopType
        var currStringPrice = skuDataModel.initStringPrice
        var currPricePrefix = skuDataModel.initPricePrefix
        var currPriceSuffix = skuDataModel.initPriceSuffix
        var storeStatus = skuDataModel.initStoreStatus

        //遍历所有商品资源
        for (key in allSelectKeyMap.keys) {
            val curSkuValue = allSelectKeyMap.get(key) ?: continue
            val skuPropertyValueIdList = curSkuValue.skuPropertyValueIdList ?: continue

            //包含选中属性的sku，实际库存叠加
            if (!skuPropertyValueIdList.containsAll(propertyIdList)) {
                continue
            }
            totalStore += curSkuValue.actualStore
            hasMatchedSku = true
            //只有选择了全属性的sku才需要进行更新价格
            if (!skuDataModel.isAllPropertySelected()) {
                continue
            }
            // Under a full selection the first matching sku supplies the price, and the break
            // below ends the loop at that same sku, so currStore is that one sku's actualStore.
            currSkuList = curSkuValue
            currPrice = curSkuValue.actualCurrentPrice
            // showTopType is picked in priority order: deposit 1, new-user prefix 3, member tag 2,
            // otherwise 0 with no prefix. A member tag with an empty priceTag keeps
            // initPricePrefix.
            if (curSkuValue.depositSkuInfo != null) {
                showTopType = 1
            } else if (StringHelper.isNotEmpty(curSkuValue.newUserPricePrefix)) {
                currPricePrefix = curSkuValue.newUserPricePrefix
                showTopType = 3
            } else if (curSkuValue.showMemberPriceTag) {
                if (!TextUtils.isEmpty(curSkuValue.priceTag)) {
                    currPricePrefix = curSkuValue.priceTag
                }
                showTopType = 2
            } else {
                currPricePrefix = null
                showTopType = 0
            }
            currStringPrice = curSkuValue.stringPrice4App
            // The suffix is cleared whenever a concrete sku is chosen.
            currPriceSuffix = null
            storeStatus = curSkuValue.storeStatus
            break
        }
        skuDataModel.currPrice = currPrice
        skuDataModel.showTopType = showTopType
        skuDataModel.currStringPrice = currStringPrice
        skuDataModel.currPricePrefix = currPricePrefix
        skuDataModel.currPriceSuffix = currPriceSuffix
        skuDataModel.currSelectedSku = currSkuList
        // When no sku matched at all, the initial stock is shown instead of 0.
        skuDataModel.currStore =
            if (!hasMatchedSku) skuDataModel.initCurrStore else totalStore
        skuDataModel.storeStatus = storeStatus
    }

    @JvmStatic
    fun isNewFloatShown(skuDataModel: SkuDataModel?): Boolean {
        // Any null along the goodsDetail chain gives false.
        return skuDataModel?.goodsDetail?.switchInfo?.showNewFloat ?: false
    }

    @JvmStatic
    fun isSpecialSource(inSource: Int): Boolean {
        // True for exactly the codes 1, 17 and 21; every other value gives false.
        return inSource == 1 || inSource == 17 || inSource == 21
    }

    @JvmStatic
    fun isPayLayerType(context: Context?, inSource: Int): Boolean {
        // context is not read; the result depends only on inSource being one of the listed codes.
        return inSource == 1 || inSource == 14 || inSource == 16 || inSource == 23 || inSource == 24 || inSource == 25 || inSource == 22 || inSource == 27
    }

    @JvmStatic
    fun isGoodsDetailSource(context: Context?, inSource: Int): Boolean {
        // Codes 1, 14 and 22 pass on the code alone, codes 23, 24 and 25 also need the context to
        // be a GoodsDetailActivity, and any other code gives false.
        return inSource == 1 || if (inSource == 23) context is GoodsDetailActivity else if (inSource == 24) context is GoodsDetailActivity else if (inSource == 25) context is GoodsDetailActivity else inSource == 14 || inSource == 22
    }

    /**
     * The goods can use the Flutter buy layer: it has the new float switch on and the "buyLayer"
     * page is registered. Together with canShowPopup this is canShowBuyLayer.
     */
    @JvmStatic
    fun supportsPopup(skuDataModel: SkuDataModel?): Boolean {
        return isNewFloatShown(skuDataModel) && RouterFlutterInterceptor.isRegisteredPage("buyLayer")
    }

    /**
     * The source opens a pay layer and the Flutter "buyLayer" page is switched on for this device.
     */
    @JvmStatic
    fun canShowPopup(context: Context?, inSource: Int): Boolean {
        // A null context returns false before any routing call is made.
        return context != null && isPayLayerType(context, inSource) &&
                RouterFlutterInterceptor.shouldIntercept("buyLayer", context)
    }

    /**
     * Shows the native sku layer (SkuInfoView) in a dialog at the bottom of the activity. The layer's
     * close also dismisses the dialog, then tells listener. Nothing shows without a live activity.
     */
    @JvmStatic
    fun showSkuView(
        context: Context?,
        skuBO: SkuInfoView.SkuBO?,
        listener: SkuInfoView.SkuViewListener?,
        skipAction: BaseAction?
    ) {
        // A non-Activity context, a finishing activity or a missing SkuBO shows nothing, and the
        // listener is not called.
        if (context !is Activity || context.isFinishing || skuBO == null) {
            return
        }
        val dialog = Dialog(context)
        val skuView = SkuInfoView(context)
        skuView.skuBO = skuBO
        // The view gets its own listener so that closing dismisses the dialog before the caller's
        // onSkuClose runs; only onSkuClose is forwarded to the caller from here.
        skuView.skuViewListener = object : SkuInfoView.SkuViewListener {
            override fun onSkuClose() {
                dialog.dismiss()
                listener?.onSkuClose()
            }
        }
        skuView.createViews()
        // FEATURE_NO_TITLE has to be requested before setContentView; Android throws if a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(skuView)
        // A bottom-anchored, full-width, content-height window with a transparent background, so
        // only the layer's own drawing shows.
        dialog.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }

    @JvmStatic
    fun canShowBuyLayer(context: Context?, skuDataModel: SkuDataModel?, inSource: Int): Boolean {
        // Same conditions as canShowPopup plus the new-float switch, but without the
        // registered-page check used in supportsPopup; a null context gives false.
        return context != null && RouterFlutterInterceptor.shouldIntercept(
            "buyLayer",
            context
        ) && isNewFloatShown(skuDataModel) && isPayLayerType(context, inSource)
    }

    @JvmStatic
    fun applySkuReturn(
        context: Context,
        skuDataModel: SkuDataModel,
        skuReturn: SkuReturn
    ): SkuDataModel {
        // Overwrites the model's selection state with the returned values; selectedMap is set to
        // the returned selection rather than merged with the current one.
        skuDataModel.skuHasInit = skuReturn.isSkuHandled
        skuDataModel.selectedMap = skuReturn.selectProperty
        skuDataModel.expectedOpenCardType = skuReturn.expectedOpenCardType
        skuDataModel.skuGoodsDetail = skuReturn.skuGoodsDetail
        skuDataModel.selectedHuabeiNum = skuReturn.selectedHuabeiNum
        val insuranceDataModel = skuDataModel.insuranceDataModel
        val insuranceList = insuranceDataModel.insuranceList
        val selectedInsuranceList = skuReturn.selectedInsuranceList
        // Each selected insurance id is searched across the insurance groups, and the first group
        // whose valueList holds it records the id under that group's type; e.g. id 7 found in the
        // group of type 2 gives {2:7}, and a later id of the same type overwrites the earlier one.
        if (ListUtils.isNotEmptyCollection(selectedInsuranceList) && ListUtils.isNotEmptyCollection(insuranceList)) {
            val selectedInsuranceMap = HashMap<Int?, Int>()
            for (insuranceBean in selectedInsuranceList) {
                for (insuranceInfo in insuranceList) {
                    val insuranceValueList = insuranceInfo.valueList
                    if (ListUtils.isNotEmptyCollection(insuranceValueList) &&
                        insuranceValueList.any { it.id == insuranceBean.id }
                    ) {
                        val insuranceId = insuranceBean.id
                        val insuranceTypeAsInt = insuranceInfo.type
                        selectedInsuranceMap[insuranceTypeAsInt] = insuranceId
                        break
                    }
                }
            }
            insuranceDataModel.selectedInsuranceMap = selectedInsuranceMap
        } else {
            // With no returned selection or no insurance groups, the previous insurance choice is
            // cleared.
            insuranceDataModel.selectedInsuranceMap.clear()
        }
        // Runs after the selection and insurance are stored, and before the buttons are built from
        // the model.
        skuDataModel.notifyGoodsDetailBySelectedSkuId(
            skuDataModel.goodsDetail,
            false,
            skuReturn.skuId
        )
        // A new SkuButtonManager builds its buttons from the updated model; the same model
        // instance that was passed in is returned.
        val buttonManager = SkuButtonManager()
        buttonManager.initButtons(context, skuDataModel)
        return skuDataModel
    }

    /**
     * 设置用户选中的sku属性到SkuDataModel.selectedMap
     *
     * @param curSkuBtn
     * 用户当前点击、取消点击的主属性
     */
    fun updateSelectedProperty(
        curSkuBtn: SkuPropertyBtn?,
        curDataModel: SkuDataModel?,
        curKey: String?,
        curValue: String?
    ) {
        // Any null argument makes this a no-op.
        if (curSkuBtn == null || curDataModel == null || curKey == null || curValue == null) {
            return
        }
        val allSelectKeyMapForUI = curDataModel.propertyValueBtnMap
        val selectKeyMaps = curDataModel.selectedMap
        // curValue must be one of curKey's listed values; otherwise selectedMap is left unchanged.
        val values = allSelectKeyMapForUI.get(curKey) ?: return
        if (ListUtils.isEmptyCollection(values)) {
            return
        }
        val size = values.size
        for (i in 0 until size) {
            val curPropertyValues = values[i]
            if (curPropertyValues == null) {
                continue
            }
            if (StringHelper.isValidString(curValue) && TextUtils.equals(
                    curValue,
                    curPropertyValues.propertyValueId
                )
            ) {
                // The button's current status decides the toggle. A selected button removes the
                // key only if selectedMap still holds this value, and an unselected one sets
                // curKey to curValue, replacing any other value of the same property. NO_SECTION
                // changes nothing, so a value that no sku offers can't be picked.
                when (curSkuBtn.status) {
                    SkuPropertyBtn.Status.NO_STORE_SELECTED, SkuPropertyBtn.Status.HAS_STORE_SELECTED -> if (TextUtils.equals(
                            selectKeyMaps.get(curKey),
                            curValue
                        )
                    ) {
                        selectKeyMaps.remove(curKey)
                    }

                    SkuPropertyBtn.Status.NO_STORE_UNSELECTED, SkuPropertyBtn.Status.HAS_STORE_UNSELECTED -> selectKeyMaps.put(
                        curKey,
                        curValue
                    )

                    else -> {}
                }
                // Stops at the first matching value, so a duplicate id in the list can't toggle
                // the selection twice.
                return
            }
        }
    }

    fun submitBuyLayer(
        context: Context?,
        dto: SkuInfoView.SkuBO?,
        listener: SkuInfoView.SkuViewListener?,
        baseAction: BaseAction?
    ) {
        // A non-Activity context or a null dto returns silently.
        if (context !is Activity) {
            return
        }
        if (dto == null) {
            return
        }
        val accountService =
            ServiceRegistry.getService(AccountService::class.java)
        // If the user is not logged in, a toast asks them to log in, and no route or payment
        // starts.
        if (!accountService.isLogin) {
            ToastUtils.showTextToast("请先登录")
            return
        }

        // Gift cards skip payment: cardData, if present, is sent as JSON in webviewParam to
        // giftCardBuyUrl, otherwise webviewParam stays empty; then the layer is told to close.
        val isGiftCard = dto.buyLayerData?.goodsFloat?.isGiftCard == 1
        if (isGiftCard) {
            var webviewParam = ""
            if (!MapUtils.isEmptyMap(dto.buyLayerData?.goodsFloat?.cardData)) {
                webviewParam = TimedJson.toJsonString(dto.buyLayerData?.goodsFloat?.cardData)
            }
            RouterInitializer.createRouter(context)
                .routeToPath(dto.buyLayerData?.goodsFloat?.giftCardBuyUrl)
                .putExtra<RouteRequest>("webviewParam", webviewParam)
                .start()
            listener?.onSkuClose()
            return
        }
        // 先构建商品的信息列表
        val skuDataModel = dto.skuDataModel
        // originNum falls back to 0 when the float data is missing.
        val goodsList = PayGoodsBuilder.buildPayGoodsList(
            skuDataModel,
            dto.buyLayerData?.goodsFloat?.originNum ?: 0
        )
        // 检查商品列表的数据格式是否存在问题，是否允许进行下一步操作
        if (goodsList?.isEmpty() != false) {
            ToastUtils.showTextToast("请选择商品")
            return
        }
        // Any bad entry aborts the whole order with a toast: goods id "0", a blank skuId or
        // innerSource, an amount below 1, or a negative price.
        for (curGoodsInfo in goodsList) {
            if ("0".equals(curGoodsInfo.goodsId, ignoreCase = true)) {
                ToastUtils.showTextToast("加载失败，请重试")
                return
            }
            if (StringHelper.isBlank(curGoodsInfo.skuId)) {
                ToastUtils.showTextToast("加载失败，请重试")
                return
            }
            if (curGoodsInfo.getTempBuyAmount() < 1) {
                ToastUtils.showTextToast("购买数量不能小于1")
                return
            }
            if (curGoodsInfo.getTempCurrentPrice() < 0) {
                ToastUtils.showTextToast("价格不能低于零")
                return
            }
            if (StringHelper.isBlank(curGoodsInfo.innerSource)) {
                ToastUtils.showTextToast("加载失败，请重试")
                return
            }
        }
        val launchPayModel =
            LaunchPayModel(goodsList, 2)
        launchPayModel.setDepositId(PayGoodsBuilder.getDepositId(dto.skuDataModel))
        launchPayModel.isH5 =
            dto.fromSource == 4
        launchPayModel.relatedBuyVipType = dto.skuDataModel?.openCardType ?: 0
        if (dto.extraData != null) {
            if (dto.extraData?.params != null) {
                val params = dto.extraData?.params
                // Installment values are taken only when stored as Int; any other type becomes
                // null in AntCheckLaterModel.
                val installmentPeriod = params?.get("installmentPeriod") as? Int
                val installmentRate = params?.get("installmentRate") as? Int
                val installmentDiscountRate = params?.get("installmentDiscountRate") as? Int
                launchPayModel.antCheckLater =
                    AntCheckLaterModel(
                        installmentPeriod,
                        installmentRate,
                        installmentDiscountRate
                    )
            }
        }
        // A malformed extraString is only logged, and since both assignments come after parsing,
        // orderFormExt and extraString then stay unset.
        try {
            if (dto.extraString != null) {
                val extraObj = TimedJson.parseJsonObject(dto.extraString)
                launchPayModel.orderFormExt = extraObj
                launchPayModel.extraString = dto.extraString
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val goodsFloat = dto.buyLayerData?.goodsFloat
        if (goodsFloat != null) {
            launchPayModel.setSpecialDomain(goodsFloat.medicineHKDomain)
        }
        // Only a SkipAction is forwarded; other BaseAction types are not passed on.
        if (baseAction is SkipAction) {
            launchPayModel.skipAction = baseAction
        }
        val payLauncher = ServiceRegistry.getService(PayLauncher::class.java)
        payLauncher.launchPay(
            context,
            launchPayModel,
            303,
            null,
            LaunchCallback(launchPayModel, context)
        )
    }

    /**
     * Holds the pay model and context; its only override answers false for isAntCheckLater.
     */
    private class LaunchCallback(
        private val payModel: LaunchPayModel,
        private val fragContext: Context
    ) : PayLauncher.PayCallback {
        override fun isAntCheckLater(): Boolean = false
    }
}
