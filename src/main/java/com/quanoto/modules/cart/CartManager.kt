/*
 * Builds request bodies for the shopping cart's server endpoints, sends them, and hands each
 * response to a callback supplied by the caller. Every call whose result is CartWrapperData goes
 * through requestMagicCube, imported as requestCartGw, and so does the bottom-tip post. Promotion,
 * coupon, add, invalid-goods, VIP, red-packet and resource calls go through requestGw. Goods lists
 * are turned into a CartUploadItem by one of three builders, then wrapped in CartUploadItemWrapper
 * before sending. Separately, createGoodEntity and the append helpers convert cart goods into
 * GoodEntity lists for the pay module, with exchange goods placed after their main item. The
 * object keeps no state of its own, so calls need no particular order.
 */
package com.quanoto.modules.cart

import account.ServiceRegistry
import android.content.Context
import android.text.TextUtils
import app.util2.ListUtils
import app.util2.MapUtils
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.cart.CartRequests.requestGw
import com.quanoto.modules.cart.CartRequests.requestMagicCube as requestCartGw
import com.quanoto.modules.cart.model.AddCartResultItem
import com.quanoto.modules.cart.model.AppCartItem
import com.quanoto.modules.cart.model.CartBottomRequestVO
import com.quanoto.modules.cart.model.CartBottomTip
import com.quanoto.modules.cart.model.CartCouponDataModel
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.model.CartInsuranceUltronModel
import com.quanoto.modules.cart.model.CartPromotionBody
import com.quanoto.modules.cart.model.CartPromotionModel
import com.quanoto.modules.cart.model.CartRegionParams
import com.quanoto.modules.cart.model.CartUploadGoodsItem
import com.quanoto.modules.cart.model.CartUploadItem
import com.quanoto.modules.cart.model.CartUploadItemWrapper
import com.quanoto.modules.cart.model.CartVipSkuInfo
import com.quanoto.modules.cart.model.CartWrapperData
import com.quanoto.modules.cart.model.FloatingRedPacketInfo
import com.quanoto.modules.cart.model.PriceChangeParam
import com.quanoto.modules.cart.model.SkuQueryParam
import com.quanoto.modules.cart.model.VipNewResponseVo
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.pay.model.ExchangeGoodModel
import com.quanoto.modules.pay.model.GoodEntity
import com.quanoto.modules.pay.model.InsursnceModel
import com.quanoto.modules.pay.model.PromotionScenarioParam
import com.quanoto.modules.sku.model.GoodsDetailInsurance
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTResponseAction
import de.greenrobot.event.EventBus
import app.coupon.dialog.CouponDialogView
import app.cart2.CartPreload
import app.track2.PageTracker
import app.util.StringHelper
import app.util.ToastUtils
import java.io.Serializable

/**
 * 描述      : 购物车请求管理
 */

object CartManager {
    /**
     * Sends the promotion bodies as a list under the single key skuInfoList.
     */
    fun queryPromotion(promotionBody: List<CartPromotionBody>, listener: QuanotoRequestEngine.ResponseCallback<CartPromotionModel>) {
        val paramMap = HashMap<String, Any?>()
        paramMap["skuInfoList"] = promotionBody
        requestGw("/gw/cart/mobile/promotion", paramMap, CartPromotionModel::class.java, listener)
    }

    fun queryCouponEntrance(cartRegionParamsList : List<CartRegionParams>, listener : QuanotoRequestEngine.ResponseCallback<CartCouponDataModel>) {
        // The regions are nested twice, so the body is {cartRegionItemParam: {regions: [...]}}.
        val paramMap = mapOf("regions" to cartRegionParamsList)
        val param = mapOf("cartRegionItemParam" to paramMap)
        requestGw("/gw/cart/mobile/couponEntrance", param, CartCouponDataModel::class.java, listener)
    }

    //渲染购物车 并获取dp信息
    fun getCart(cartUploadItem : CartUploadItem?, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // A null cartUploadItem is still wrapped, so this request always carries a
        // CartUploadItemWrapper body.
        requestCartGw("/gw/cart/mobile/get", CartUploadItemWrapper(cartUploadItem), CartWrapperData::class.java, listener)
    }

    fun checkCart(listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Sends no body at all, yet is parsed into the same CartWrapperData that getCart returns.
        requestCartGw("/gw/cart/mobile/check", null, CartWrapperData::class.java, listener)
    }

    /**
     * Produces the body shared by delete, modify, revert, select and favorBatch, so those five
     * calls differ only in endpoint.
     */
    fun buildUploadDataUltron(cartGoods: List<CartGoods>?): CartUploadItem? {
        // A null list gives null, not an empty item.
        if (cartGoods == null) return null
        val filterNotNull: List<CartGoods> = cartGoods.filterNotNull()
        // distinct relies on CartGoods equality. For example, [a, null, a, b] becomes [a, a, b]
        // after filterNotNull, then [a, b] after distinct, giving two upload items. An empty list
        // still yields a CartUploadItem with an empty goods list.
        val goods = filterNotNull.asSequence().distinct().map { CartUploadGoodsItem.createFromCartGoods(it) }.toMutableList()
        val uploadItem = CartUploadItem()
        uploadItem.goods = goods
        return uploadItem
    }

    /**
     * 删除购物车商品
     * @param cartGoods
     */
    fun deleteCart(cartGoods: List<CartGoods>, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        requestCartGw("/gw/cart/mobile/delete", CartUploadItemWrapper(buildUploadDataUltron(cartGoods)), CartWrapperData::class.java, listener)
    }

    /**
     * Converts one cart line into the pay module's GoodEntity. isDp switches the source to the
     * first-order item's goodsInfo and the quantity to the system buy count.
     */
    fun createGoodEntity(cartGoods: CartGoods, isDp: Boolean = false): GoodEntity {
        //转换GoodEntity
        val entity = GoodEntity()
        var goodsReal = cartGoods
        if (isDp) {
            //dp商品取goodsInfo
            goodsReal = cartGoods.cartFirstOrderItem?.goodsInfo ?: goodsReal
        }
        entity.goodsId = goodsReal.goodsId.toString()
        entity.innerSource = goodsReal.innerSource
        entity.selected = goodsReal.selected.toString()
        entity.cartId = goodsReal.cartId
        entity.skuId = goodsReal.skuId
        entity.instalment = goodsReal.instalment
        // The same goodsTypeApp value fills isHuanGou, goodsType and formGoodsType.
        entity.isHuanGou = goodsReal.goodsTypeApp
        entity.goodsType = goodsReal.goodsTypeApp
        // Dp entries take sysBuyCount and normal entries take userBuyCount. For example, a dp item
        // with sysBuyCount 1 and userBuyCount 3 gets 1.
        entity.tempBuyAmount = if (isDp) goodsReal.sysBuyCount else goodsReal.userBuyCount
        entity.tempCurrentPrice = goodsReal.currentPrice
        entity.activityIdList = goodsReal.activityIdList
        entity.comboId = goodsReal.comboId
        entity.goodsExt = goodsReal.goodsExt
        entity.activitySchemeId = goodsReal.activitySchemeId
        entity.formGoodsType = goodsReal.goodsTypeApp
        entity.gOrderId = goodsReal.gorderId
        entity.choosePriceType = goodsReal.currentPriceType
        // Only goods using the VIP first order get a PromotionScenarioParam, with businessLabel
        // fixed at 1. Otherwise the field is left as GoodEntity creates it.
        if (goodsReal.useVipFirstOrder){
            val param = PromotionScenarioParam()
            param.businessLabel = 1L
            entity.promotionScenarioParam = param
        }
        //赠品
        entity.goodsActivityGiftListTemp = goodsReal.gifts

        //服务
        entity.serviceGoodsList = buildInsuranceModels(goodsReal.optionalValueAddList, goodsReal.userBuyCount)

        // The service entries above take userBuyCount even for dp goods, unlike tempBuyAmount.
        return entity
    }

    /**
     * Collects one InsursnceModel per selected value across all option groups, and each model
     * carries the same buyAmount. For example, groups [[v1 selected, v2], [v3 selected]] with
     * buyAmount 2 give two models, with serviceIds v1.id and v3.id and buyCount 2 each.
     */
    fun buildInsuranceModels(optionalValue: List<CartInsuranceUltronModel>?, buyAmount: Int): List<InsursnceModel> {
        val insuranceModelList: MutableList<InsursnceModel> = ArrayList()
        // Null input returns an empty mutable list rather than null.
        if (optionalValue == null) {
            return insuranceModelList
        }
        for (cartInsuranceUltronModel in optionalValue) {
            // Each entry is cast to GoodsDetailInsurance to reach its valueList, and groups with
            // an empty valueList are skipped.
            val detailInsurance = cartInsuranceUltronModel as GoodsDetailInsurance
            if (ListUtils.isEmptyCollection(detailInsurance.valueList)) continue
            for (model in detailInsurance.valueList) {
                if (model.selected) {
                    val insuranceModel = InsursnceModel()
                    insuranceModel.buyCount = buyAmount
                    insuranceModel.serviceId = model.id
                    insuranceModelList.add(insuranceModel)
                }
            }
        }
        return insuranceModelList
    }

    /**
     * Appends the main entity first. For goods that are not dp, it then adds one entity per
     * exchange item right after it, so the list reads main item, then its exchange goods. For
     * example, a line with two exchange goods adds three entities.
     */
    @JvmStatic
    fun appendGoodEntities(goodsEntityList : MutableList<GoodEntity>, cartGoods: CartGoods, isDp: Boolean = false) {
        //转换GoodEntity
        val entity = createGoodEntity(cartGoods, isDp)
        goodsEntityList.add(entity)

        // Dp entries never receive exchange goods or dpHuangouGoodsParams.
        if (isDp) return

        //换购
        cartGoods.cartActivityVo?.let {
            val list = ArrayList<ExchangeGoodModel>()
            // Each exchange item yields two things: an ExchangeGoodModel collected for the main
            // entity, and its own GoodEntity in the list.
            for (huanGouGoods in it.singleHuanGouList) {
                val exchangeGoodModel = ExchangeGoodModel()
                exchangeGoodModel.huangouGoodsId = huanGouGoods?.goodsId!!
                exchangeGoodModel.huangouSkuId = huanGouGoods.skuId
                exchangeGoodModel.poolGoodsId = huanGouGoods.poolGoodsId
                list.add(exchangeGoodModel)

                // Built with isDp false, so it reads the exchange item's own fields and its
                // userBuyCount.
                val huanGouGoodsEntity = createGoodEntity(huanGouGoods)
                // Links the exchange entity back to its main item through the main line's skuId.
                huanGouGoodsEntity.huanGouMainSkuId = cartGoods.skuId
                goodsEntityList.add(huanGouGoodsEntity)
            }
            // Assigned whenever cartActivityVo exists, even if singleHuanGouList is empty, which
            // gives an empty list.
            entity.dpHuangouGoodsParams = list
        }
    }

    /**
     * Dp variant: the entity is built from the first-order goodsInfo and no exchange goods are
     * added.
     */
    @JvmStatic
    fun appendDpGoodEntity(goodsEntityList : MutableList<GoodEntity>, cartGoods: CartGoods) {
        appendGoodEntities(goodsEntityList, cartGoods,true)
    }

    @JvmStatic
    fun appendCartGoodsItem(goodsEntityList : MutableList<GoodEntity>, cartGoodsItem: CartGoodsItem) {
        // Only the item's goods field is used, so a CartGoodsItem is handled exactly like its
        // CartGoods.
        appendGoodEntities(goodsEntityList, cartGoodsItem.goods)
    }

    @JvmStatic
    fun appendCartGoods(goodsEntityList : MutableList<GoodEntity>, cartGoods: CartGoods) {
        appendGoodEntities(goodsEntityList, cartGoods)
    }

    /**
     * Posts any serializable payload to addBatch and reduces the result to the cart's total goods
     * count.
     */
    @JvmStatic
    fun addBatch(datas: Serializable?, callback: CallbackHolder.Callback2<Long>?) {
        requestGw("/gw/cart/mobile/addBatch", CartUploadItemWrapper(datas), AddCartResultItem::class.java,
                object : QuanotoRequestEngine.ResponseCallback<AddCartResultItem> {
                    override fun onSuccess2(result: AddCartResultItem?) {
                        // A null result passes a null count to onSuccess. The preload mark runs
                        // only on success, after the caller's callback.
                        callback?.onSuccess(result?.cartGoodsTotalNum)
                        CartPreload.manager.markAddCartAndOrder()
                    }
                    override fun onError(errorCode: Int, errorMsg: String?, data: Any?) {
                        // Errors are forwarded as they are, with no toast and no monitor alarm,
                        // unlike addToCart.
                        callback?.onFail(errorCode, errorMsg)
                    }
                })
    }

    /**
     * 加入购物车
     * @param context        [Activity]上下文
     * @param goodsId        商品ID
     * @param skuId          skuId
     * @param count          选择的数量
     * @param useInstallment 是否使用分期
     * @param autoInsurances 自动选择保险id
     * @param action        数据上报[BaseAction]对象
     * @param listener      添加购物车回调监听器
     */
    @JvmStatic
    fun addToCart(
        context: Context,
        goodsId: String?,
        skuId: String?,
        count: Int,
        useInstallment: Int,
        autoInsurances: List<Int>?,
        action: BaseAction?,
        listener: QuanotoRequestEngine.ResponseCallback<Boolean>?
    ) {
        // useInstallment reaches the uploaded item's instalment field through addSingleToCart.
        addSingleToCart(goodsId, skuId, count, useInstallment, autoInsurances, object : QuanotoRequestEngine.ResponseCallback<AddCartResultItem> {
            override fun onError(code: Int, msg: String, data: Any?) {
                // Shows the server message, or a fixed string resource when it is empty, before
                // notifying the listener and sending a monitor alarm with the ids, count, code and
                // message.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showTextToast(msg)
                } else {
                    ToastUtils.showTextToast(StringHelper.getStringRes(R.string.n3))
                }
                listener?.onError(code, msg, data)
                TrackHelper.sendMonitorAlarmBoxed(
                    context, "cart", "goods_chain",
                    "Add_Cart", "AddCartManager::realAddCart()", code.toString(),
                    "goodsId:" + goodsId + ";skuId:" + skuId + ";count:" + count + ";code:" + code + ";msg:" + msg,
                    false, false
                )
            }

            override fun onSuccess2(result: AddCartResultItem) {
                // There are three outcomes. A member-goods alert shows the alert and reports false
                // without updating the count. A non-empty invalid item list updates the count,
                // shows the full-cart dialog and reports false. Otherwise the count is updated, a
                // message is posted, a toast is shown and true is reported.
                if (result.memberGoodsAlert != null) {
                    ServiceRegistry.getService(CouponDialogView::class.java).showMessageAlert(context, result.memberGoodsAlert)
                    listener?.onSuccess2(false)
                    return
                }
                // Runs before the over-limit check, so the stored amount changes even when the add
                // is reported as false.
                CartServiceImpl.updateAmount(result.cartGoodsTotalNum)
                val overLimitDialog = result.invalidCartItemList
                val limitFlag = !ListUtils.isEmptyCollection(overLimitDialog)
                if (limitFlag) {
                    // 超出购物车, 弹出添加失败的dialog
                    InvalidGoodsManager.showFullCartDialog(context, overLimitDialog, true, true, null)
                    listener?.onSuccess2(false)
                } else {
                    // 更新购物车int值
                    val message = QuanotoMessage()
                    // Subscribers filter on mWhat, so this value must match the one they expect.
                    message.mWhat = 12
                    EventBus.getDefault().post(message)

                    ToastUtils.showResToast(R.string.n5)
                    listener?.onSuccess2(true)
                    // Any exception here is only printed. The listener has already received true
                    // by this point, so tracking failures never change the reported result.
                    try {
                        CartPreload.manager.markAddCartAndOrder()
                        //加购成功上报
                        val pageExtras = PageTracker.getPageExtras()
                        val scm = pageExtras?.get("scm")
                        // Missing page extras become an empty map, and scm then stays null.
                        val utKeyValues: Map<String, String> = pageExtras ?: emptyMap()
                        val utAction = UTResponseAction()
                            .startBuild().buildUTKeys(utKeyValues)
                            .buildUTKey("actionType", "kladdcart")
                            .buildUTKey("goodsid", goodsId)
                            .buildUTKey("sku", skuId)
                            .buildUTKey("scm-url", scm)
                            .buildUTKey("page_id", action?.getValue("ID"))
                            .buildUTBlock("kladdcart").commit()
                        TrackHelper.trackAction(context, utAction)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Works as fire-and-forget: both callbacks are empty, so the caller learns nothing of the
     * outcome.
     */
    @JvmStatic
    fun reportFatigue(scm: String?) {
        val paramMap = HashMap<String, Any>()
        val actionInfoMap = HashMap<String, Any>()
        // A null scm is sent as an empty string.
        actionInfoMap["utScm"] = scm ?: ""
        actionInfoMap["actionType"] = 5
        paramMap["actionInfo"] = actionInfoMap
        // The trailing null fills requestGw's fifth argument, which getSkuProperty sets to
        // "goods".
        requestGw("/gw/resource/fatigue/action", paramMap, String::class.java,
            object : QuanotoRequestEngine.ResponseCallback<String> {
                override fun onError(errorCode: Int, errorMsg: String?, data: Any?) {}
                override fun onSuccess2(result: String?) {}
            }, null)
    }

    /**
     * Builds a one-item CartUploadItem and posts it to the same addBatch endpoint that addBatch
     * uses, returning the raw AddCartResultItem.
     */
    fun addSingleToCart(goodsId: String?, skuId: String?, count: Int, selected: Int, insuranceIds: List<Int>?, callback: QuanotoRequestEngine.ResponseCallback<AddCartResultItem>) {
        val addCartItem = CartUploadItem()
        val goods: MutableList<CartUploadGoodsItem> = ArrayList()
        val uploadGoodsItem = CartUploadGoodsItem()

        // A null goodsId becomes 0. A non-numeric string makes toLong throw before any request is
        // sent.
        uploadGoodsItem.goodsId = goodsId?.toLong() ?: 0L
        // The item's own selected flag is fixed at 1. The parameter named selected sets instalment
        // instead.
        uploadGoodsItem.selected = 1
        uploadGoodsItem.innerSource = "cart"
        uploadGoodsItem.skuId = skuId
        uploadGoodsItem.tempBuyAmount = count
        uploadGoodsItem.valid = true
        uploadGoodsItem.instalment = selected

        insuranceIds?.let {
            // Ids are appended to the item's existing insuranceIdList, and a null list adds none.
            uploadGoodsItem.insuranceIdList.addAll(insuranceIds)
        }
        goods.add(uploadGoodsItem)
        addCartItem.goods = goods

        requestGw("/gw/cart/mobile/addBatch", CartUploadItemWrapper(addCartItem), AddCartResultItem::class.java, callback)
    }
    
    /**
     * 修改购物车
     * @param cartGoods
     */
    fun modifyCart(cartGoods: List<CartGoods>, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Sends the same deduplicated body shape as deleteCart.
        requestCartGw("/gw/cart/mobile/modify", CartUploadItemWrapper(buildUploadDataUltron(cartGoods)), CartWrapperData::class.java, listener)
    }

    /**
     * 撤销购物车删除商品
     * @param cartGoods
     */
    fun revertCart(cartGoods: List<CartGoods>, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Built exactly like deleteCart's body, so the same goods list can be passed to both.
        requestCartGw("/gw/cart/mobile/revert", CartUploadItemWrapper(buildUploadDataUltron(cartGoods)), CartWrapperData::class.java, listener)
    }

    /**
     * 选中购物车商品
     * @param cartGoods
     * @param listener
     */
    fun selectCart(cartGoods: List<CartGoods>, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Sends the same body shape as deleteCart, built by buildUploadDataUltron.
        requestCartGw("/gw/cart/mobile/selected", CartUploadItemWrapper(buildUploadDataUltron(cartGoods)), CartWrapperData::class.java, listener)
    }

    /**
     * The bottom tip's post action: its post info's url, with its params as the body.
     */
    @JvmStatic
    fun postBottomTip(bottomTip: CartBottomTip, listener: QuanotoRequestEngine.ResponseCallback<CartBottomRequestVO>) {
        // A missing postInfo yields an empty url and a null body.
        requestCartGw(bottomTip.postInfo?.url ?: "", bottomTip.postInfo?.params, CartBottomRequestVO::class.java, listener)
    }

    @JvmStatic
    fun getFloatingRedPacket(listener: QuanotoRequestEngine.ResponseCallback<FloatingRedPacketInfo>) {
        // Sends an empty map as the body.
        requestGw("/gw/cart/mobile/redpacket", HashMap<String, Any>(), FloatingRedPacketInfo::class.java, listener)
    }

    @JvmStatic
    fun <T> getSkuProperty(goodsId: Long, skuId: String?, comboId: String?, listener: QuanotoRequestEngine.ResponseCallback<T>, clazz: Class<T>){
        val requestParams = HashMap<String,Any>()
        val skuQueryParam = SkuQueryParam(goodsId,skuId,comboId)
        requestParams["skuQueryParam"] = skuQueryParam
        requestGw("/gw/cart/mobile/skuProperty",requestParams,clazz,listener, "goods")
    }

    /**
     * 选择购物车商品sku
     */
    @JvmStatic
    fun selectSku(goodsId: Long, skuId: String?, comboId: String?, cartId: String?, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        val requestParams = HashMap<String, Any>()
        // Wraps the four identifiers in a CartUploadGoodsItem under cartGoodsParam.
        requestParams["cartGoodsParam"] = CartUploadGoodsItem(goodsId, skuId, comboId, cartId)
        requestCartGw("/gw/cart/mobile/selectSku", requestParams, CartWrapperData::class.java, listener)
    }

    @JvmStatic
    fun getVipDiscount(isVipUser: Int, validNum: Int, cartVipSkuInfos: List<CartVipSkuInfo>, listener: QuanotoRequestEngine.ResponseCallback<VipNewResponseVo>) {
        val paramMap : MutableMap<String, Any> = HashMap()
        paramMap["cartVipSkuInfos"] = cartVipSkuInfos
        paramMap["isVipUser"] = isVipUser
        paramMap["validNum"] = validNum
        // Sends isVipUser and validNum as given, next to the sku list, in a flat map.
        requestGw("/gw/vip/cart/vipDiscount", paramMap, VipNewResponseVo::class.java, listener)
    }

    /**
     * 请求加入购物车保险对应valueIds列表
     * @param selected 选中的保险
     * @return 保险对应id
     */
    fun getInsuranceValueIds(selected: Map<Int, Int>): Collection<Int> {
        val insuranceIds: Collection<Int> = ArrayList()
        // Returns the map's values, not its keys. For example, {3: 17, 5: 22} gives [17, 22]. A
        // map that MapUtils judges empty gives a fresh empty list.
        return if (!MapUtils.isEmptyMap(selected)) selected.values else insuranceIds
    }

    /**
     * 构建购物车上行购物车数据对象
     * @param appCartItem [AppCartItem]对象，表示一个购物车商品对象
     * @return [CartUploadItem]对象，表示上行购物车数据对象
     */
    fun buildUploadData(appCartItem: List<AppCartItem>): CartUploadItem {
        // Flattens each item's upload list in input order and skips items whose list is empty.
        // There is no deduplication, unlike buildUploadDataUltron. For example, items yielding [x,
        // y], [] and [z] give goods [x, y, z].
        val uploadGoodsItems: MutableList<CartUploadGoodsItem> = ArrayList()
        for (item in appCartItem) {
            val uploadGoodsItemList = CartUploadGoodsItem.toUploadItems(item)
            if (!ListUtils.isEmptyCollection(uploadGoodsItemList)) {
                uploadGoodsItems.addAll(uploadGoodsItemList)
            }
        }
        val uploadItem = CartUploadItem()
        uploadItem.goods = uploadGoodsItems
        return uploadItem
    }

    /**
     * Flattens the same way as buildUploadData, but starts from CartGoods and uses toUploadList.
     */
    fun buildUploadDataFromGoods(cartGoods: List<CartGoods>): CartUploadItem {
        val uploadGoodsItems: MutableList<CartUploadGoodsItem> = ArrayList()
        for (goodsItem in cartGoods) {
            val uploadGoodsItemList = CartUploadGoodsItem.toUploadList(goodsItem)
            if (!ListUtils.isEmptyCollection(uploadGoodsItemList)) {
                uploadGoodsItems.addAll(uploadGoodsItemList)
            }
        }
        val uploadItem = CartUploadItem()
        uploadItem.goods = uploadGoodsItems
        return uploadItem
    }

    /**
     * 删除购物车无效商品
     * @param appCartItems 无效商品
     * @param callBack     删除请求回调
     */
    @JvmStatic
    fun deleteInvalidItems(appCartItems: List<AppCartItem>, callBack: QuanotoRequestEngine.ResponseCallback<Any>) {
        // The response is typed as Any, so callers get no parsed cart back.
        requestGw("/gw/cart/mobile/deleteInvalid", CartUploadItemWrapper(buildUploadData(appCartItems)), Any::class.java, callBack)
    }

    @JvmStatic
    fun deleteInvalidGoods(cartGoods: List<CartGoods>, callBack: QuanotoRequestEngine.ResponseCallback<Any>) {
        // Hits the same endpoint as deleteInvalidItems, only with the body built from CartGoods.
        requestGw("/gw/cart/mobile/deleteInvalid", CartUploadItemWrapper(buildUploadDataFromGoods(cartGoods)), Any::class.java, callBack)
    }

    /**
     * 从购物车收藏无效商品
     * @param appCartItems 无效商品
     * @param callBack     收藏请求回调
     */
    @JvmStatic
    fun favorInvalidItems(appCartItems: List<AppCartItem>, callBack: QuanotoRequestEngine.ResponseCallback<Any>) {
        // Uses the same body builder as deleteInvalidItems, only with a different endpoint.
        requestGw("/gw/cart/mobile/favorInvalid", CartUploadItemWrapper(buildUploadData(appCartItems)), Any::class.java, callBack)
    }

    /**
     * 从购物车收藏无效商品
     * @param cartGoods  收藏的商品
     * @param callBack     收藏请求回调
     */
    @JvmStatic
    fun favorInvalidGoods(cartGoods: List<CartGoods>, callBack: QuanotoRequestEngine.ResponseCallback<Any>) {
        // Hits the same endpoint as favorInvalidItems, with the body built from CartGoods.
        requestGw("/gw/cart/mobile/favorInvalid", CartUploadItemWrapper(buildUploadDataFromGoods(cartGoods)), Any::class.java, callBack)
    }

    /**
     * 请求加入购物车保险
     * @param goods    购物车商品对象
     * @param selected 选中的保险
     * @param callBack 请求加入购物车保险回调
     */
    @JvmStatic
    fun requestInsurance(goods: CartGoods?, selected: Map<Int, Int>, callBack: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Returns without sending a request or calling back when there is no goods or its cartId
        // is empty.
        if (goods == null || TextUtils.isEmpty(goods.cartId)) {
            return
        }
        val requestParams = HashMap<String, Any?>()
        // The values of the selected map, not its keys, become valueIdList.
        requestParams["valueIdList"] = getInsuranceValueIds(selected)
        requestParams["cartId"] = goods.cartId

        requestCartGw("/gw/cart/mobile/insurance", requestParams, CartWrapperData::class.java, callBack)
    }

    /**
     * 请求加入购物车保险
     * @param cartId   购物车id
     * @param selected 选中的保险
     * @param callBack 请求加入购物车保险回调
     */
    @JvmStatic
    fun requestInsuranceByCartId(cartId: String?, selected: Map<Int, Int>, callBack: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Returns silently, like requestInsurance. Because cartId is null-checked, it can then be
        // stored in a map of non-null values.
        if (cartId == null || TextUtils.isEmpty(cartId)) {
            return
        }
        val requestParams = HashMap<String, Any>()
        requestParams["valueIdList"] = getInsuranceValueIds(selected)
        requestParams["cartId"] = cartId

        requestCartGw("/gw/cart/mobile/insurance", requestParams, CartWrapperData::class.java, callBack)
    }


    /**
     * 请求购物车商品价格变更
     * @param cartId   购物车id
     * @param listener 请求回调
     */
    @JvmStatic
    fun requestPriceChange(cartId: String, i: Int, l: Long, skuId: String, comboId: String, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>){
        val params = HashMap<String, Any>()
        // i and l are passed by position into PriceChangeParam, together with the three string
        // ids.
        val priceChangeParam = PriceChangeParam(cartId,i,l,skuId,comboId)
        params["priceChangeParam"] = priceChangeParam
        requestCartGw("/gw/cart/mobile/priceChange", params, CartWrapperData::class.java, listener)
    }

    /**
     * 收藏购物车商品
     * @param cartGoods 购物车商品
     * @param listener
     */
    fun favorBatch(cartGoods: List<CartGoods>, listener: QuanotoRequestEngine.ResponseCallback<CartWrapperData>) {
        // Uses the deduplicated body from buildUploadDataUltron, whereas favorInvalidGoods builds
        // its body with buildUploadDataFromGoods.
        requestCartGw("/gw/cart/mobile/favorBatch", CartUploadItemWrapper(buildUploadDataUltron(cartGoods)), CartWrapperData::class.java, listener)
    }
}
