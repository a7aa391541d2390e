/*
 * Holds the cart page's state and runs every cart request through one path. Each request starts
 * with createRequestCallback, which marks loading, checks for a login change and returns a
 * CartLoadCallback. On success, that callback applies the response through CartDataBuilder,
 * re-binds the stored promotion lists, appends the recommendation rows, re-applies the coupon map
 * and publishes the data on cartDataLiveData. It then starts the coupon, VIP and red packet
 * queries, whose answers update the rows or header and publish again. onCartLoaded takes the same
 * route for data handed in with its VIP answer, and loadCartData reuses the current data when the
 * same request succeeded under a second ago.
 */
package com.quanoto.modules.cart.model

import account.AccountService
import account.ServiceRegistry
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.ultron.vfw.util.SimpleNullCallBack
import com.quanoto.modules.cart.CartDataBuilder
import com.quanoto.modules.cart.CartManager
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.guide.CartRecFeedContentItem
import com.quanoto.modules.cart.guide.CartRecFeedTabItem
import com.quanoto.modules.cart.guide.CartSettlementItem
import com.quanoto.modules.cart.guide.Guide
import com.quanoto.modules.main.csection.container.nested.NestedScrollCallback
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.pay.model.AppCheckLimitRegion
import com.quanoto.modules.pay.model.GoodEntity
import task.TaskExecutor
import app.util2.ListUtils
import app.cart2.CartPreload
import app.recommend.RecommendTitleLoader
import app.cart.switches.CartAllUltronSwitch
import task.DelayedTask
import app.cart.SettlementTracker
import app.util.StringHelper
import app.util.ToastUtils

/**
 * Central data holder for the cart page.
 * Manages cart items (display list), promotions, coupons,
 * recommendations, and API call states.
 */
class CartViewModel : ViewModel() {
    var cartSource: String? = null
    var selectedCount: Int = 0
    var goodsCount: Int = 0
    var invalidCount: Int = 0
    var warehouseCount: Int = 0
    var editState: Int = 0
    var delivery: CartDelivery? = null
    var uploadItem: CartUploadItem? = null
    var requestCount: Int = 0

    // 1: loading, 2: loaded, 3: failed
    private var loadState: Int = 0
        set(value) {
            // The setter posts true only for state 1, so loading and failure alike end the
            // spinner; postValue hands the value to the main thread, so the state may be set from
            // a network callback.
            field = value
            loadingLiveData.postValue(value == 1)
        }

    /** True while a cart request is running (loadState 1), false once it has answered or failed. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Run once, when the data handed to onCartLoaded has been parsed into this
     * model; onCartLoaded clears it after running it.
     */
    var onPreloadParsed: Runnable? = null

    /** The coupon query state the page last set (0: none running). */
    var couponRefreshState: Int = 0

    /** ultronKey of the component the list should scroll to after the next response, or null. */
    var anchorKey: String? = null
    var isEditMode: Boolean = false
    var cart: Cart = Cart()
    var launchModel: LaunchCartModel? = null
    /**
     * Last showCouponMap from the coupon query; re-applied to the warehouse rows after every cart
     * response and in onCartLoaded, so coupon counts survive a list rebuild until the next coupon
     * answer.
     */
    private var couponMap: Map<String, Int>? = null

    // ────────────────────────────────────────────────────────────
    // LiveData observables
    // ────────────────────────────────────────────────────────────

    val collectLiveData = MutableLiveData<Boolean>()
    val cartDataLiveData = MutableLiveData<CartWrapperData?>()
    val couponLiveData = MutableLiveData<Map<String, Int>?>()
    val promotionLiveData = MutableLiveData<CartPromotionModel>()
    /**
     * Request type of the data last published by setCartData; loadCartData compares it with the
     * next type to decide whether to reuse that data.
     */
    var lastRequestType = 1
    val vipLiveData = MutableLiveData<VipNewResponseVo?>()
    val redPacketLiveData = MutableLiveData<FloatingRedPacketInfo?>()
    var resourceVO: CartResourceVO? = null
    var priceDetailVO: CartPriceDetailVO? = null
    var headerHeight: Int = 0
    var footerHeight: Int = 0
    var stickyOffset: Int = 0
    var totalPrice: Float = 0.0f
    var emptyHint: String? = ""
    var discountPrice: Float = 0.0f
    var loadingHint: String = ""
    var checkCartFlag: Int = 0
    var requestFlag: Int = 0
    var noticeText: String? = null
    var noticeUrl: String? = null

    // ────────────────────────────────────────────────────────────

    var recFeedManager: RecFeedManager2? = null

    val cartItems = mutableListOf<CartItem>()
    var recommendCallback: NestedScrollCallback? = null
    var appCartItems: List<AppCartItem>? = null

    /**
     * One header instance whose VIP and resource fields are overwritten in place by onCartLoaded
     * and loadVipInfo.
     */
    val headerItem = CartHeaderItem(null, null, null)

    var firstLoad: Boolean = true
    var recommendStartIndex: Int = 0
    var cartItemEndIndex: Int = 0
    var cartItemStartIndex: Int = 0
    var scrollPosition: Int = 0
    /**
     * Set by refreshLoginState when the login state flips; the next request or onCartLoaded
     * rebuilds the recommendation rows and resets it.
     */
    var needsRefresh: Boolean = false
    var refreshCallBack: SimpleNullCallBack? = null
    /**
     * Recommendation rows built by prepareRecommendation and appended after the cart rows by
     * rebuildCartList.
     */
    var recommendItems = mutableListOf<CartItem>()

    /**
     * Appends the recommendation rows after the cart rows. With isCartInit, it first tidies the
     * tail and records where the recommendations begin.
     */
    private fun rebuildCartList(isCartInit: Boolean) {
        if (isCartInit) {
            // A trailing CartEmptySpaceItem is dropped so the spacer decision below starts from
            // the goods rows alone.
            if (cartItems.size > 0) {
                val last = cartItems[cartItems.size - 1]
                if (last is CartEmptySpaceItem) {
                    cartItems.remove(last)
                }
            }
            val hasValidGoods = cart.validGoodsNum > 0
            // The CartSpaceItem spacer is added only when there are valid goods and no invalid
            // ones.
            if (hasValidGoods && cart.invalidGoodsNum <= 0) {
                cartItems.add(CartSpaceItem())
            }
            // Both indexes are taken before the recommendation rows are added. For example, 6 rows
            // give cartItemStartIndex 6, the first recommendation row, and cartItemEndIndex 7.
            cartItemEndIndex = cartItems.size + 1
            cartItemStartIndex = cartItems.size
        }
        cartItems.addAll(recommendItems)
    }

    fun onCartLoaded(data: CartWrapperData?, vipResponse: VipNewResponseVo?, cartChanged: Boolean) {
        // Nothing is applied unless both the cart data and its VIP answer are present.
        if (data == null || vipResponse == null) return
        TaskExecutor.getInstance().execute(
            DelayedTask(Runnable {
                // Applied as request type 1, the same type a plain cart load uses, so setCartData
                // below records type 1 for the throttle in loadCartData.
                CartDataBuilder.applyWrapperData(this@CartViewModel, 1, data)
                refreshLoginState()
                if (needsRefresh) {
                    prepareRecommendation()
                    needsRefresh = false
                }
                rebuildCartList(true)
                applyCouponMap(couponMap)
                headerItem.vipSaveMoney = vipResponse.vipSaveMoneyVo
                headerItem.cartResourceVO = resourceVO
                headerItem.vipGuideVo = vipResponse.cartVipGuideVo
                setCartData(data, 1)
                vipLiveData.value = vipResponse
                // The hook is cleared before it runs, so it fires once even if it starts another
                // load that reaches this point again.
                onPreloadParsed?.let {
                    onPreloadParsed = null
                    it.run()
                }
                // The follow-up promotion, coupon and red packet queries run only when the caller
                // reports that the cart changed.
                if (!cartChanged) return@Runnable
                loadPromotionInfo(1)
                loadCouponsByRegion(1)
                loadRedPacket()
            }, null)
        )
    }

    /**
     * Wraps the CartLoadCallback of a loadCartData call. It forwards first, so the list is rebuilt
     * before the promotion query reads the goods rows from it.
     */
    private class CartRefreshCallback constructor(
        private val callback: QuanotoRequestEngine.ApiCallback<CartWrapperData>,
        private val model: CartViewModel,
        private val requestType: Int
    ) : QuanotoRequestEngine.ApiCallback<CartWrapperData> {

        override fun onSuccess(data: CartWrapperData?) {
            callback.onSuccess(data)
            model.loadPromotionInfo(requestType)
            CartMonitorTrack.track(key = "GetCartData")
        }

        override fun onError(code: Int, msg: String?, info: Any?) {
            callback.onError(code, msg, info)
            CartMonitorTrack.track(key = "GetCartData", errorThrow = false, errorCode = code, errorMsg = msg)
        }
    }

    /**
     * Builds the entity list for one goods row, which stays empty when isGoodsAvailable rejects
     * it.
     */
    fun getGoodsEntityList(cartGoods: CartGoods): List<GoodEntity> {
        val entities = mutableListOf<GoodEntity>()
        if (isGoodsAvailable(cartGoods)) {
            CartManager.appendDpGoodEntity(entities, cartGoods)
        }
        return entities
    }

    /**
     * Collects only goods rows with selected == 1 that pass isGoodsAvailable, in list order; other
     * row types are skipped.
     */
    fun getSelectedGoodsEntities(items: List<CartItem>): List<GoodEntity> {
        val entities = mutableListOf<GoodEntity>()
        for (item in items) {
            if (item !is CartGoodsItem) continue
            val goods = item.goods
            if (1 != item.selected) continue
            if (isGoodsAvailable(goods)) {
                CartManager.appendCartGoods(entities, goods)
            }
        }
        return entities
    }

    fun isGoodsAvailable(cartGoods: CartGoods): Boolean {
        // Only these four errType values count as available; goods with any other value are left
        // out of the entity lists.
        return cartGoods.errType == 0 ||
            cartGoods.errType == 15 ||
            cartGoods.errType == 16 ||
            cartGoods.errType == 37
    }

    /**
     * Flattens every region's limit results into one upload list, skipping null results and items.
     * An empty region list clears uploadItem, so the next getCart sends none.
     */
    fun setUploadGoods(regions: List<AppCheckLimitRegion>) {
        if (ListUtils.isEmptyCollection(regions)) {
            uploadItem = null
            return
        }
        val uploadGoods = mutableListOf<CartUploadGoodsItem>()
        for (region in regions) {
            val results = region.checkLimitResultList ?: continue
            for (result in results) {
                val items = result?.checkLimitResultItemList ?: continue
                for (item in items) {
                    if (item == null) continue
                    val uploadItem_ = CartUploadGoodsItem()
                    uploadItem_.skuId = item.skuId
                    uploadItem_.goodsId = item.goodsId.toLong()
                    uploadGoods.add(uploadItem_)
                }
            }
        }
        val item = CartUploadItem()
        item.goods = uploadGoods
        uploadItem = item
    }

    fun clearUploadGoods() {
        if (uploadItem != null) {
            (uploadItem?.goods as? MutableList<*>)?.clear()
            uploadItem = null
        }
    }

    fun refreshCartData() {
        // Type 3 marks a check request: CartLoadCallback tracks it, keeps the current row layout
        // and skips the coupon query.
        checkCartFlag = 1
        CartManager.checkCart(createRequestCallback(3))
    }

    fun addToFavorite(cartGoodsList: List<CartGoods>) {
        if (cartGoodsList.isEmpty()) return
        collectLiveData.value = true
        // collectLiveData goes true at once; onCollectResult sets it to false if the favorite
        // request fails.
        CartManager.favorBatch(cartGoodsList, createRequestCallback(9))
    }

    fun deleteGoods(cartGoodsList: List<CartGoods>) {
        if (cartGoodsList.isEmpty()) return
        CartManager.deleteCart(cartGoodsList, createRequestCallback(18))
    }

    fun batchUpdateSelection(cartGoodsList: List<CartGoods>) {
        if (cartGoodsList.isEmpty()) return
        CartManager.revertCart(cartGoodsList, createRequestCallback(2))
    }

    fun removeInvalidGoods(cartGoodsList: List<CartGoods>) {
        if (cartGoodsList.isEmpty()) return
        CartManager.selectCart(cartGoodsList, createRequestCallback(4))
    }

    fun updateGoodsList(cartGoodsList: List<CartGoods>) {
        if (cartGoodsList.isEmpty()) return
        CartManager.modifyCart(cartGoodsList, createRequestCallback(17))
    }

    /**
     * Every cart request passes through here. It marks loading and, if the login state flipped
     * since the last request, rebuilds the recommendation rows before the response arrives, so
     * rebuildCartList appends the new rows.
     */
    private fun createRequestCallback(reqType: Int): QuanotoRequestEngine.ApiCallback<CartWrapperData> {
        loadState = 1
        refreshLoginState()
        if (needsRefresh) {
            prepareRecommendation()
            needsRefresh = false
        }
        return CartLoadCallback(reqType, this)
    }

    /**
     * Keeps only goods rows, in order; null or empty input gives an empty list.
     */
    fun filterGoodsItems(items: List<CartItem>?): List<CartGoodsItem> {
        val result = mutableListOf<CartGoodsItem>()
        if (items == null || items.isEmpty()) return result
        for (item in items) {
            if (item !is CartGoodsItem) continue
            result.add(item)
        }
        return result
    }

    fun getUploadSkuIds(): List<String>? {
        // The ids are copied before clearUploadGoods runs, so the upload list is handed out once;
        // a second call returns null.
        val ids = uploadItem?.goods?.mapNotNull { it.skuId }
        clearUploadGoods()
        return ids
    }

    fun prepareRecommendation() {
        // The refresh callback runs before the old recommendation rows are cleared.
        if (refreshCallBack != null) {
            refreshCallBack?.onCallBack()
        }
        recommendItems.clear()
        // The first call only clears firstLoad; each later call also preloads the feed list.
        if (firstLoad) {
            firstLoad = false
        } else {
            RecFeedManager2.preloadFeedListWithoutParams(3, "1")
        }
        // With the all-Ultron switch on, recommendItems stays empty and no recommendation rows are
        // added to the list.
        if (CartAllUltronSwitch.getInstance().isEnabled()) return
        val tabItem = CartRecFeedTabItem(
            RecommendTitleLoader.getInstance().getRecommendTitle(null, 5)
        )
        tabItem.recFeedManager = recFeedManager
        recommendItems.add(tabItem)
        val tabItem2 = CartRecFeedContentItem()
        tabItem2.recommendCallback = recommendCallback
        tabItem2.recFeedManager = recFeedManager
        recommendItems.add(tabItem2)
    }

    private fun applyCouponMap(map: Map<String, Int>?) {
        // Each warehouse row gets the count for its cartRegionId, or 0 when the map has no entry
        // for it; a null map leaves the rows as they are.
        if (map == null || ListUtils.isEmptyCollection(cartItems)) return
        for (item in cartItems) {
            if (item !is CartWareHouse) continue
            val key = item.cartRegionId
            val count = map[key]
            item.showCoupon = count ?: 0
        }
    }

    fun clearLaunchSkuIds() {
        (launchModel?.skuIds as? MutableList<String>)?.clear()
    }

    private fun refreshLoginState() {
        // Compares the account service's login state with the stored one; only a change sets
        // needsRefresh.
        val isLogin = ServiceRegistry.getService(AccountService::class.java).isLogin()
        if (loggedIn != isLogin) {
            loggedIn = isLogin
            needsRefresh = true
        }
    }

    var loggedIn: Boolean = false
    private var groupBuyList: List<CartGroupBuyItem>? = null
    private var firstOrderList: List<CartFirstOrderItem>? = null
    var vipTitle: String? = null
    var vipSubTitle: String? = null
    var vipLinkUrl: String? = null
    var resultCode: Int = 0
    var resultMessage: String? = null

    fun getTotalGoodsNum(): Int {
        // Counts valid and invalid goods together.
        return cart.validGoodsNum + cart.invalidGoodsNum
    }

    // Figures of the last cart response, filled by CartDataBuilder.applyCartData.

    /** The check alert's texts; a non-blank title means checkout is stopped by a dialog. */
    var alertTitle: String = ""
    var alertButtonTitle: String = ""
    /** 1: checkout opens the settlement layer first; 0: checkout goes straight to payment. */
    var showLayer: Int = 0
    var allCount: Int = 0
    var orderPayAmount: Float = 0f
    var totalTaxAmount: Float = 0f
    var errMsgApp: String? = null
    var settlementDesc: String? = null
    var bottomLink: String? = null
    var bottomTitle: String? = null
    /** 1 when the server marks the whole cart selected. */
    var selected: Int = 0
    var selectableApp: Int = 0
    /** The warehouse is full. */
    var isFull: Boolean = false
    /** 1 when the response asks for the delivery address in the title bar. */
    var addressShowSwitch: Int = 0
    var comboGoodsFlag: Int = 0

    // Positions in cartItems, set while the list is built.
    var firstWareHouseEndIndex: Int = 0
    var validItemsEndIndex: Int = 0
    var invalidItemsStartIndex: Int = 0
    var lastItemIndex: Int = 0
    var guideStartIndex: Int = 0

    /** 1 when every row is selected, as edit mode selects rows locally. */
    /** Rows from invalidItemsStartIndex to lastItemIndex are the invalid goods. */
    val limitStartIndex: Int
        get() = invalidItemsStartIndex

    val limitEndIndex: Int
        get() = lastItemIndex

    /** The title bar shows the alternate title when the response asks for the delivery address there. */
    fun useAlternateTitle(): Boolean = addressShowSwitch == 1

    /**
     * Maps isAllSelected to 1 or 0.
     */
    val editAllSelectedState: Int
        get() = if (isAllSelected) 1 else 0

    /** The guide of the last response (the empty-cart entry and its link). */
    val emptyGuide: Guide?
        get() = cartDataLiveData.value?.guide

    val isAllSelected: Boolean
        get() {
            // An empty list is never all selected. Every row, of any type, must have selected ==
            // 1, and the loop stops at the first row that does not.
            if (cartItems.size == 0) return false
            var result = true
            for (item in cartItems) {
                result = 1 == item.selected
                if (!result) break
            }
            return result
        }

    /**
     * Builds one settlement entry for each warehouse row that has selected goods rows, copying
     * that warehouse's source, tax and pay amounts; warehouses with no selected goods are skipped.
     */
    fun collectWarehouseGoods(warehouses: List<CartItem>): List<CartSettlementItem> {
        val result = mutableListOf<CartSettlementItem>()
        for (item in warehouses) {
            if (item !is CartWareHouse) continue
            val goods = item.cartItemList
            if (goods == null || goods.isEmpty()) continue
            val filteredGoods = mutableListOf<CartGoodsItem>()
            for (good in goods) {
                if (good !is CartGoodsItem) continue
                if (1 != good.selected) continue
                filteredGoods.add(good)
            }
            if (filteredGoods.size == 0) continue
            CartSettlementItem().apply {
                goodsList = filteredGoods
                goodsSource = item.goodsSource
                totalTaxAmount = item.totalTaxAmount
                orderPayAmount = item.orderPayAmount
                result.add(this)
            }
        }
        return result
    }

    // ────────────────────────────────────────────────────────────
    // Inner API callback class
    // ────────────────────────────────────────────────────────────

    private class CartLoadCallback(
        private val requestType: Int,
        private val model: CartViewModel
    ) : QuanotoRequestEngine.ApiCallback<CartWrapperData> {

        override fun onSuccess(data: CartWrapperData?) {
            // Type 3 is the check request from refreshCartData, tracked as a success here.
            if (requestType == 3) {
                SettlementTracker.trackCheckRequest(true)
            }
            // The preload cache is updated before the model, so it holds this response even if
            // applying it fails.
            CartPreload.manager.updateCart(data, requestType)
            model.loadState = 2
            CartDataBuilder.applyWrapperData(model, requestType, data)
            // Promotion lists stored by the last promotion answer are bound again to the rows just
            // built.
            CartDataBuilder.bindGroupBuyItems(model.cartItems, model.groupBuyList)
            CartDataBuilder.bindFirstOrderItems(model.cartItems, model.firstOrderList)

            // A check request keeps the current row layout; every other type re-appends the
            // recommendations and sets the indexes.
            if (requestType != 3) {
                model.rebuildCartList(true)
            }

            model.applyCouponMap(model.couponMap)
            val goodsNum = model.cart.allCount
            val regionCount = model.cart.cartRegionList?.size ?: 0
            CartTrack.trackCartResponse(null, goodsNum, regionCount)
            model.setCartData(data, requestType)

            // Coupon entries are queried again, except after a local update (type 2) or a check
            // (type 3).
            if (requestType != 2 && requestType != 3) {
                model.loadCouponsByRegion(requestType)
            }
            model.loadVipInfo()
            model.loadRedPacket()
        }

        override fun onError(code: Int, msg: String?, data: Any?) {
            if (requestType == 3) {
                SettlementTracker.trackCheckRequestError(false, code, msg)
            }
            // Failure ends loading, records the code and message, and drops the launch sku ids.
            model.loadState = 3
            model.onCollectResult(code, msg, requestType)
            model.clearLaunchSkuIds()
        }
    }

    // ────────────────────────────────────────────────────────────
    // Business logic methods
    // ────────────────────────────────────────────────────────────

    fun loadCartData(reqType: Int) {
        // The callback is created before the check, so loading is marked even when current data is
        // reused; its onSuccess then ends it.
        val callback = createRequestCallback(1)
        // Reuse the current data when the same request succeeded less than a second ago
        if (lastRequestType != reqType ||
            resultCode != 0 ||
            System.currentTimeMillis() - lastRequestTime >= 1000L
        ) {
            lastRequestTime = System.currentTimeMillis()
            CartManager.getCart(uploadItem, CartRefreshCallback(callback, this, requestType = reqType))
        } else {
            // The replay runs the callback's onSuccess directly, so the rows are rebuilt from the
            // current data and the coupon, VIP and red packet queries run again.
            callback.onSuccess(cartDataLiveData.value)
        }
    }

    fun loadCartDataWithCallback(callBack: SimpleNullCallBack) {
        val callback = createRequestCallback(1)
        // Same as a type 1 load but never throttled; the caller's callback runs before the
        // response is applied.
        CartManager.getCart(uploadItem, CartCallBackWrapper(callBack, callback, this))
    }

    /**
     * Joins every warehouse's coupon goods list in row order; warehouses with a null list are
     * skipped.
     */
    fun getCartGoodsCouponModelList(): List<CartGoodsCouponModel> {
        val models = mutableListOf<CartGoodsCouponModel>()
        val warehouses = cartItems.filterIsInstance<CartWareHouse>()
        val couponItems = warehouses.map { it.cartCouponGoodsList }
        for (item in couponItems) {
            if (item == null) continue
            models.addAll(item)
        }
        return models
    }

    /**
     * Returns the first goods row whose ultronKey matches, or null for a null key or no match.
     */
    fun findGoodsItemByUltronKey(ultronKey: String?): CartGoodsItem? {
        if (ultronKey == null) return null
        if (cartItems.isNotEmpty()) {
            for (item in cartItems) {
                if (item !is CartGoodsItem) continue
                if (item.goods.ultronKey == ultronKey) {
                    return item
                }
            }
        }
        return null
    }

    fun loadPromotionInfo(flag: Int) {
        // Builds one body per goods row; with no goods rows there is nothing to query.
        val bodies = getPromotionInfo()
        if (ListUtils.isEmptyCollection(bodies)) return
        val callback = object : QuanotoRequestEngine.ApiCallback<CartPromotionModel> {
            override fun onSuccess(cartPromotionModel: CartPromotionModel) {
                // The lists are kept so each later cart response can bind them again.
                groupBuyList = cartPromotionModel.groupBuyList
                firstOrderList = cartPromotionModel.firstOrderPromotion4BlackCard
                // The promotion model is published only in all-Ultron mode; the rows are updated
                // and the cart data re-published either way.
                if (CartAllUltronSwitch.getInstance().isEnabled()) {
                    promotionLiveData.value = cartPromotionModel
                }
                CartDataBuilder.bindGroupBuyItems(cartItems, groupBuyList)
                CartDataBuilder.bindFirstOrderItems(cartItems, firstOrderList)
                setCartData(cartDataLiveData.value, flag)
            }

            override fun onError(code: Int, msg: String?, data: Any?) {
                onCollectResult(code, msg, flag)
            }
        }
        CartManager.queryPromotion(bodies, callback)
    }

    fun getPromotionInfo(): List<CartPromotionBody> {
        val bodies = mutableListOf<CartPromotionBody>()
        for (item in cartItems.filterIsInstance<CartGoodsItem>()) {
            val promotionBody = CartPromotionBody(
                item.goods.goodsId,
                item.goods.skuId,
                item.goods.suggestPrice,
                item.goods.vipSuggestPrice,
                item.goods.ifVipFirstOrder
            )
            bodies.add(promotionBody)
        }
        return bodies
    }

    fun getCartVipSkuInfos(): ArrayList<CartVipSkuInfo> {
        val infos = ArrayList<CartVipSkuInfo>()
        for (item in cartItems.filterIsInstance<CartGoodsItem>().filter { it.selected == 1 }) {
            val goods = item.goods
            val vipSkuInfo = CartVipSkuInfo(
                goods.goodsId,
                goods.skuId,
                goods.sysBuyCount,
                goods.totalOrginalMinueActivityPrice,
                goods.taxAmount,
                goods.cartId,
                goods.currentPrice,
                goods.vipCalPrice
            )
            infos.add(vipSkuInfo)
        }
        return infos
    }

    private fun loadCouponsByRegion(flag: Int) {
        // One parameter set per warehouse row; rows whose buildCartRegionParams returns null are
        // left out.
        if (ListUtils.isEmptyCollection(cartItems)) return
        val regionParams = mutableListOf<CartRegionParams>()
        for (item in cartItems) {
            if (item !is CartWareHouse) continue
            val params = item.buildCartRegionParams() ?: continue
            regionParams.add(params)
        }
        loadCoupons(regionParams, flag)
    }

    fun loadCoupons(params: List<CartRegionParams>?, flag: Int) {
        if (ListUtils.isEmptyCollection(params)) return
        val callback = object : QuanotoRequestEngine.ApiCallback<CartCouponDataModel> {
            override fun onSuccess(cartCouponDataModel: CartCouponDataModel) {
                // The map is stored first, so later cart responses re-apply it.
                couponMap = cartCouponDataModel.showCouponMap
                // In all-Ultron mode the map is published on its own; otherwise it is written into
                // the rows and the cart data is re-published.
                if (CartAllUltronSwitch.getInstance().isEnabled()) {
                    couponLiveData.value = cartCouponDataModel.showCouponMap
                } else {
                    applyCouponMap(couponMap)
                    setCartData(cartDataLiveData.value, flag)
                }
            }

            // A failed coupon query changes nothing and keeps the previous map.
            override fun onError(code: Int, msg: String?, data: Any?) { }
        }
        CartManager.queryCouponEntrance(params!!, callback)
    }

    /**
     * Records the failure so loadCartData does not reuse data while resultCode is non-zero.
     */
    private fun onCollectResult(code: Int, msg: String?, requestType: Int) {
        resultCode = code
        resultMessage = msg
        // A failed favorite request (type 9) shows a toast and reports false, leaving the cart
        // data as it is; any other failure publishes null data.
        if (9 == requestType) {
            ToastUtils.showTextToast("加入收藏失败")
            collectLiveData.value = false
        } else {
            cartDataLiveData.value = null
        }
    }

    private fun setCartData(data: CartWrapperData?, requestType: Int) {
        // A published success resets resultCode, which lets loadCartData reuse this data again.
        resultCode = 0
        lastRequestType = requestType
        cartDataLiveData.value = data
    }

    /**
     * Returns the coupon goods list of the first warehouse whose region id matches; an empty id
     * gives null.
     */
    fun getCouponsByRegion(regionId: String?): List<CartGoodsCouponModel>? {
        if (StringHelper.isEmptyChars(regionId)) return null
        for (item in cartItems) {
            if (item !is CartWareHouse) continue
            if (regionId == item.cartRegionId) {
                return item.cartCouponGoodsList
            }
        }
        return null
    }

    /**
     * Returns the first warehouse row with this region id, or null.
     */
    fun findWareHouseByRegionId(regionId: String?): CartWareHouse? {
        if (StringHelper.isEmptyChars(regionId)) return null
        for (item in cartItems) {
            if (item !is CartWareHouse) continue
            if (regionId == item.cartRegionId) {
                return item
            }
        }
        return null
    }

    fun findGoodsIndexBySkuId(skuId: String?): Int {
        if (TextUtils.isEmpty(skuId)) return -1
        for (i in cartItems.indices) {
            val item = cartItems[i]
            // Matches when the row's skuId occurs anywhere in the given string, so a string
            // holding several ids matches the first row that has any of them.
            if (item is CartGoodsItem && skuId!!.contains(item.goods.skuId)) {
                return i
            }
        }
        return -1
    }

    fun notifyCartDataUpdated(data: CartWrapperData?) {
        if (data == null) return
        // Applies data the caller already has through the normal success path as type 2, which
        // rebuilds the rows but skips the coupon query.
        val callback = createRequestCallback(2)
        callback.onSuccess(data)
    }

    var lastRequestTime: Long = 0L

    /**
     * Wraps the CartLoadCallback for loadCartDataWithCallback. The caller's callback runs first on
     * success and on error, and a success then starts a type 1 promotion query.
     */
    class CartCallBackWrapper(
        private val back: SimpleNullCallBack,
        private val callback: QuanotoRequestEngine.ApiCallback<CartWrapperData>,
        private val model: CartViewModel
    ) : QuanotoRequestEngine.ApiCallback<CartWrapperData> {

        override fun onSuccess(data: CartWrapperData?) {
            back.onCallBack()
            callback.onSuccess(data)
            model.loadPromotionInfo(1)
            CartMonitorTrack.track(key = "GetCartData")
        }

        override fun onError(code: Int, msg: String?, data: Any?) {
            back.onCallBack()
            callback.onError(code, msg, data)
            CartMonitorTrack.track(key = "GetCartData", errorThrow = false, errorCode = code, errorMsg = msg)
        }
    }

    fun loadRedPacket() {
        CartManager.getFloatingRedPacket(object : QuanotoRequestEngine.ApiCallback<FloatingRedPacketInfo> {
            // Publishes the red packet answer; a failure publishes null.
            override fun onSuccess(floatingRedPacketInfo: FloatingRedPacketInfo) {
                redPacketLiveData.value = floatingRedPacketInfo
            }

            override fun onError(code: Int, msg: String?, data: Any?) {
                redPacketLiveData.value = null
            }
        })
    }

    fun loadVipInfo() {
        val isVip = cart.isVipUser
        // The query sends the VIP flag, the valid count and the selected goods from
        // getCartVipSkuInfos, so it reflects the rows as they are when called.
        CartManager.getVipDiscount(isVip, cart.validNum, getCartVipSkuInfos(),
            object : QuanotoRequestEngine.ApiCallback<VipNewResponseVo> {
                override fun onSuccess(vipNewResponseVo: VipNewResponseVo) {
                    CartPreload.manager.updateVipData(vipNewResponseVo)
                    // A success updates the preload cache and header before publishing, so
                    // observers read the new header.
                    headerItem.vipSaveMoney = vipNewResponseVo.vipSaveMoneyVo
                    headerItem.cartResourceVO = resourceVO
                    headerItem.vipGuideVo = vipNewResponseVo.cartVipGuideVo
                    vipLiveData.value = vipNewResponseVo
                }

                override fun onError(code: Int, msg: String?, data: Any?) {
                    // A failure clears the cached VIP data and the header's savings, then
                    // publishes null.
                    CartPreload.manager.updateVipData(null)
                    headerItem.vipSaveMoney = null
                    headerItem.cartResourceVO = resourceVO
                    vipLiveData.value = null
                }
            }
        )
    }
}
