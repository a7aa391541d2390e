/*
 * Chooses and opens the screen where a shopper picks a product's options and buys.
 * saveAndOpenBuyLayer fills a SkuTransfer from the data model and the arguments, writes it as JSON
 * to preferences under "sku_transfer_data" and routes to "buyLayer" for a result. openSkuLayer
 * does the same when SkuBuyLayerHelper allows a buy layer. Otherwise it falls back to openSkuPage,
 * which passes everything as route extras to a full or popup activity, or to the inline
 * SkuInfoView. The inline view needs a logged-in account, so a logged-out user signs in first and
 * onLoginResult continues the flow.
 */
package com.quanoto.sku

import account.AccountService
import account.ServiceRegistry
import android.content.Context
import android.content.Intent
import app.activity2.ActivityResultListener
import app.sku.SkuBuyLayerHelper
import app.util.PreferenceUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.model.SkuTransfer
import com.quanoto.modules.track.BaseAction
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.model.BuyLayerData
import com.quanoto.sku.view.SkuInfoView
import com.quanoto.sku.view.SkuPopupActivity
import com.quanoto.sku.datamodel.SkuDataModel
import config.AppConfig2
import router.RouteRequest
import router.RouterInitializer

object SkuNavigator {

    /**
     * Unlike openSkuLayer, this skips the canShowBuyLayer check and takes skuId and comboId from
     * its arguments; a null skuDataModel is accepted and leaves the selection fields of the
     * transfer unset.
     */
    @JvmStatic
    fun saveAndOpenBuyLayer(
        context: Context?,
        skuDataModel: SkuDataModel?,
        fromSource: Int,
        action: Int,
        extraString: String?,
        skuId: String?,
        comboId: String?,
        fromHashCode: Int,
        dotAction: BaseAction?,
        extraData: BuyBuilder.ExtraData?,
        skipAction: BaseAction?,
        resultListener: ActivityResultListener?
    ) {
        val transfer = SkuTransfer()
        // Maps the entry source to huabeiEntryType: 22 gives 2, 1, 23 and 24 give 0, 25 gives 1,
        // and any other source keeps the SkuTransfer default.
        when (fromSource) {
            22 -> transfer.huabeiEntryType = 2
            1, 23, 24 -> transfer.huabeiEntryType = 0
            25 -> transfer.huabeiEntryType = 1
            else -> {}
        }
        if (skuDataModel != null) {
            transfer.isSkuHandled = skuDataModel.skuHasInit
            transfer.selectedHuabeiNum = skuDataModel.selectedHuabeiNum
            transfer.selectProperty = skuDataModel.selectedMap
            transfer.expectedOpenCardType = skuDataModel.expectedOpenCardType
            transfer.selectedInsuranceList = skuDataModel.insuranceDataModel?.findSelectedInsuranceValueList()
        }
        transfer.action = action
        transfer.source = fromSource
        // A null extraString gives goods id 0, but non-numeric text throws NumberFormatException
        // here, before the try block, so it reaches the caller.
        transfer.goodsId = extraString?.toLong() ?: 0L
        transfer.skuId = skuId
        transfer.comboId = comboId
        transfer.isMultiButtons = fromSource == 1
        val show = SkuTransfer.SkuShow()
        // Sources 15 and 2 hide all five sections. Other sources except 23 and 16 change anything
        // only when action is 1: for example, source 5 with action 1 shows quantity and presale
        // and hides coupon, service and installment. Sources 23 and 16, and other actions, keep
        // the SkuShow defaults.
        fun SkuTransfer.SkuShow.configure() {
            when {
                fromSource == 15 || fromSource == 2 -> {
                    hideNum = true
                    hideCoupon = true
                    hidePreSale = true
                    hideService = true
                    hideInstallment = true
                }
                fromSource != 23 && fromSource != 16 -> {
                    if (action == 1) {
                        hideNum = false
                        hideCoupon = true
                        hidePreSale = false
                        hideService = true
                        hideInstallment = true
                    }
                }
                else -> {}
            }
        }
        show.configure()
        transfer.show = show
        transfer.pageKey = fromHashCode.toString()
        transfer.goodsDetail = skuDataModel?.goodsDetail
        // Caller params are copied first and "fromSource" is written last, so it replaces any same
        // key coming from params.
        val extra: HashMap<Any, Any> = HashMap()
        if (extraData != null) {
            val params = extraData.params
            if (params != null) {
                extra.putAll(params)
            }
        }
        extra["fromSource"] = fromSource
        transfer.extraData = extra
        // The config interval is divided by 1000 before being handed to the buy layer.
        transfer.serviceTimeInterval = AppConfig2.getInstance().serviceTimeInterval / 1000
        // The snapshot is written before routing so it is in place when the buy layer starts. Any
        // throwable from serializing, saving or routing is caught and only its message printed, so
        // the caller gets no result or error.
        try {
            PreferenceUtils.putString(
                "sku_transfer_data",
                JSON.toJSONString(transfer, SerializerFeature.WriteNonStringKeyAsString, SerializerFeature.DisableCircularReferenceDetect)
            )
            val router = RouterInitializer.createRouter(context)
            // skipAction is the only value passed on the route itself; the rest travels through
            // the saved preference.
            router.url("buyLayer").putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skipAction).startForResult(resultListener)
        } catch (throwable: Throwable) {
            print(throwable.message)
        }
    }

    /**
     * Tries three options in order: the buy layer, then the full or popup sku page, then the
     * inline view for goods detail buys.
     */
    @JvmStatic
    fun openSkuLayer(
        context: Context?,
        skuDataModel: SkuDataModel?,
        fromSource: Int,
        action: Int,
        extraString: String?,
        buyLayerData: BuyLayerData?,
        fromHashCode: Int,
        dotAction: BaseAction?,
        extraData: BuyBuilder.ExtraData?,
        skipAction: BaseAction?,
        resultListener: ActivityResultListener?
    ) {
        if (SkuBuyLayerHelper.canShowBuyLayer(context, skuDataModel, fromSource)) {
            val transfer = SkuTransfer()
            when (fromSource) {
                22 -> transfer.huabeiEntryType = 2
                1, 23, 24 -> transfer.huabeiEntryType = 0
                25 -> transfer.huabeiEntryType = 1
                else -> {}
            }
            // If canShowBuyLayer allowed a null model, the !! throws here. Otherwise the smart
            // cast lets the following lines use skuDataModel directly. Source, goods id, comboId
            // and show flags are not set on this path.
            transfer.isSkuHandled = skuDataModel?.skuHasInit!!
            transfer.selectedHuabeiNum = skuDataModel.selectedHuabeiNum
            transfer.skuId = skuDataModel.findSelectedSkuId()
            transfer.selectProperty = skuDataModel.selectedMap
            transfer.expectedOpenCardType = skuDataModel.expectedOpenCardType
            transfer.selectedInsuranceList = skuDataModel.insuranceDataModel?.findSelectedInsuranceValueList()
            transfer.action = action
            transfer.isMultiButtons = fromSource == 1
            transfer.pageKey = fromHashCode.toString()
            transfer.goodsDetail = skuDataModel.goodsDetail
            val extra: HashMap<Any, Any> = HashMap()
            if (extraData != null) {
                val params = extraData.params
                if (params != null) {
                    extra.putAll(params)
                }
            }
            extra["fromSource"] = fromSource
            transfer.extraData = extra
            transfer.serviceTimeInterval = AppConfig2.getInstance().serviceTimeInterval / 1000
            try {
                PreferenceUtils.putString(
                    "sku_transfer_data",
                    JSON.toJSONString(transfer, SerializerFeature.WriteNonStringKeyAsString, SerializerFeature.DisableCircularReferenceDetect)
                )
                val router = RouterInitializer.createRouter(context)
                router.url("buyLayer").putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skipAction).startForResult(resultListener)
            } catch (throwable: Throwable) {
                print(throwable.message)
            }
        } else {
            // A missing model, goods detail or switchInfo counts as false and leads straight to
            // the full page.
            val showNewFloat = skuDataModel?.goodsDetail?.switchInfo?.showNewFloat ?: false
            if (!showNewFloat) {
                openSkuPage(false, context, skuDataModel, fromSource, action, extraString, buyLayerData, fromHashCode, dotAction, extraData, skipAction, resultListener)
            } else if (!SkuBuyLayerHelper.supportsPopup(skuDataModel) && context is GoodsDetailActivity && action == 2) {
                // A missing account service is handled like a logged-out user.
                val accountService = ServiceRegistry.getService(AccountService::class.java)
                if (accountService != null && accountService.isLogin()) {
                    showSkuInfoView(context, skuDataModel, fromSource, action, extraString, buyLayerData, fromHashCode, extraData, skipAction)
                } else {
                    // Show the sku view only after a successful login
                    ServiceRegistry.getService(AccountService::class.java)
                        .login(context) { requestCode, resultCode, data ->
                            onLoginResult(context, skuDataModel, fromSource, action, extraString, buyLayerData, fromHashCode, extraData, skipAction, requestCode, resultCode, data)
                        }
                }
            } else {
                // The popup activity opens only when both helper checks pass; otherwise
                // SkuActivity opens.
                val popup = SkuBuyLayerHelper.supportsPopup(skuDataModel) && SkuBuyLayerHelper.canShowPopup(context, fromSource)
                openSkuPage(popup, context, skuDataModel, fromSource, action, extraString, buyLayerData, fromHashCode, dotAction, extraData, skipAction, resultListener)
            }
        }
    }

    /**
     * Unlike the buy layer, this hands the model and every argument to the target activity as
     * extras, and popup picks SkuPopupActivity over SkuActivity.
     */
    fun openSkuPage(
        popup: Boolean,
        context: Context?,
        skuDataModel: SkuDataModel?,
        fromSource: Int,
        action: Int,
        extraString: String?,
        buyLayerData: BuyLayerData?,
        fromHashCode: Int,
        dotAction: BaseAction?,
        extraData: BuyBuilder.ExtraData?,
        skipAction: BaseAction?,
        resultListener: ActivityResultListener?
    ) {
        RouterInitializer.createRouter(context)
            .target(if (popup) SkuPopupActivity::class.java else SkuActivity::class.java)
            .putExtra<RouteRequest>("skuDataModel", skuDataModel)
            .putExtra<RouteRequest>("fromSource", fromSource)
            .putExtra<RouteRequest>("action", action)
            .putExtra<RouteRequest>("extraString", extraString)
            .putExtra<RouteRequest>("buyLayerData", buyLayerData)
            .putExtra<RouteRequest>("fromHashCode", fromHashCode)
            .putExtra<RouteRequest>("dotAction", dotAction)
            .putExtra<RouteRequest>("extraData", extraData)
            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skipAction)
            .startForResult(resultListener)
    }

    /**
     * Packs the arguments into a SkuBO for SkuBuyLayerHelper. No dotAction or result listener is
     * passed, so the caller receives no activity result on this path.
     */
    fun showSkuInfoView(
        context: Context?,
        skuDataModel: SkuDataModel?,
        fromSource: Int,
        action: Int,
        extraString: String?,
        buyLayerData: BuyLayerData?,
        fromHashCode: Int,
        extraData: BuyBuilder.ExtraData?,
        skipAction: BaseAction?
    ) {
        val skuBO = SkuInfoView.SkuBO()
        skuBO.skuDataModel = skuDataModel
        skuBO.buyLayerData = buyLayerData
        skuBO.fromSource = fromSource
        skuBO.action = action
        skuBO.fromHashCode = fromHashCode
        skuBO.extraData = extraData
        skuBO.extraString = extraString
        SkuBuyLayerHelper.showSkuView(context, skuBO, null, skipAction)
    }

    /**
     * Receives the login result callback. requestCode and data are ignored, and any result other
     * than OK drops the flow silently.
     */
    @JvmStatic
    fun onLoginResult(
        context: Context?,
        skuDataModel: SkuDataModel?,
        fromSource: Int,
        action: Int,
        extraString: String?,
        buyLayerData: BuyLayerData?,
        fromHashCode: Int,
        extraData: BuyBuilder.ExtraData?,
        skipAction: BaseAction?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            showSkuInfoView(context, skuDataModel, fromSource, action, extraString, buyLayerData, fromHashCode, extraData, skipAction)
        }
    }

}
