/*
 * Keeps one process-wide in-memory copy of the cart response and the VIP discount response,
 * mirrors both to local files plus a preference timestamp, and decides whether that copy may still
 * be served. PreloadManager is the single entry point: onInitialize restores the disk copy and may
 * fetch, page events and account errors trigger background requests through CartManager, and each
 * successful cart fetch chains a VIP discount request built from the parsed cart. All state lives
 * in the companion object, so every PreloadManager call shares it, and writes that pair cartData
 * with timestamp go through lock. isCacheValid checks age, hour, completeness and the add-cart
 * flag, and consumes that flag when it fails on it.
 */
package app.cart2

import account.AccountService
import account.ServiceRegistry
import app.cart.isRecentTime as isExpired
import app.cart.noop as logCartTrack
import app.cart.readLocalCache as readCartValue
import app.cart.trackCount as saveCartInt
import app.cart.writeLocalCache as saveCartObject
import app.cart.deleteLocalCache as showCartToast
import app.cart.switches.CartPreLoadSwitch
import task.TaskExecutor
import task.TaskRunnable
import task.RunnableTask
import app.util.PreferenceUtils
import com.quanoto.base.service.account.AccountErrorListener
import com.quanoto.modules.cart.CartDataBuilder
import com.quanoto.modules.cart.CartManager
import com.quanoto.modules.cart.model.CartViewModel
import com.quanoto.modules.cart.model.CartWrapperData
import com.quanoto.modules.cart.model.VipNewResponseVo
import com.quanoto.modules.net.QuanotoRequestEngine

class CartPreload {

    /**
     * Attached through AccountService.addLogoutListener by the companion's delayed init, so error
     * codes raised in the first five seconds after the companion loads do not reach this listener.
     */
    object LoginListener : AccountErrorListener {

        override fun onError(code: Int, msg: String?, extra: String?) {
            if (code == 1 && "login_trigger_auto_login" != msg) { // 非自动登录触发时重新预加载
                manager.requestPreload()
            } else if (code == 2) {  // 清除预加载数据和本地缓存
                manager.clearPreload()
            }
        }
    }

    class PreloadManager {
        /**
         * Returns early while isPreloading is set. The persisted add-cart flag is read before
         * restoreFromDisk, and the disk restore is only queued, so the prefetch below may finish
         * first; restoreFromDisk then keeps that fresher copy because timestamp is no longer 0.
         */
        fun onInitialize() {
            if (!isEnabled()) return
            if (isPreloading) return

            setPreloadingFlag(value = true)

            isAddCartAndOrder = PreferenceUtils.getBoolean(CART_PRELOAD_ADD_CART_AND_ORDER_KEY, false)
            CartPreloadHelper.delegate.start()

            restoreFromDisk()

            if (isPrefetchEnabled()) {
                // The value stored under request_prefetch tells which trigger asked: 1 here, 2
                // from onPageShown, 3 from onPageRefresh.
                saveCartInt("request_prefetch", 1)
                requestPreload()
            }
        }

        /**
         * The cart and VIP getters sit behind different switches, so with the upgrade switch off
         * the cart copy stays hidden even though it is still fetched and stored.
         */
        fun getPreloadedCartData(): CartWrapperData? = if (CartPreLoadSwitch.isUpgradeEnabled()) cartData else null

        fun getPreloadedVipData(): VipNewResponseVo? = if (isEnabled()) vipData else null

        fun isPreloadingFlag(): Boolean = isPreloading

        fun isEnabled(): Boolean = CartPreLoadSwitch.isGlobalEnabled()

        fun isPrefetchEnabled(): Boolean = CartPreloadHelper.delegate.isEnabled()

        /**
         * Showing or refreshing the page sets the add-cart flag, so the next isCacheValid call
         * reports the copy stale (-4) even while a fresh fetch is in flight.
         */
        fun onPageShown() {
            if (!isEnabled()) return
            setAddCartAndOrderFlag(value = true)
            if (isPrefetchEnabled()) {
                saveCartInt("request_prefetch", 2)
                requestPreload()
            }
        }

        fun markAddCartAndOrder() {
            if (!isEnabled()) return
            setAddCartAndOrderFlag(value = true)
        }

        fun onPageRefresh() {
            if (!isEnabled()) return
            setAddCartAndOrderFlag(value = true)
            if (isPrefetchEnabled()) {
                saveCartInt("request_prefetch", 3)
                requestPreload()
            }
        }

        /**
         * Does nothing when logged out. On success the cart is stored with type 1, so no fields
         * carry over, then parsed into a throwaway CartViewModel whose VIP flag, valid count and
         * VIP SKU infos feed getVipDiscount, whose result becomes vipData. Both onError bodies are
         * empty, so a failed request leaves the existing copy as it was.
         */
        fun requestPreload() {
            if (!isEnabled()) return
            val accountService = ServiceRegistry.getService(AccountService::class.java)
            if (!accountService.isLogin) return
            TaskExecutor.getInstance().execute(
                RunnableTask(object : TaskRunnable() {
                    override fun run() {
                        val callback = object : QuanotoRequestEngine.ApiCallback<CartWrapperData> {
                            override fun onError(code: Int, msg: String?, extra: Any?) {}

                            override fun onSuccess2(apiCartWrapperData: CartWrapperData?) {
                                applyCartData(apiCartWrapperData, 1)
                                val viewModel = CartViewModel()
                                CartDataBuilder.applyWrapperData(viewModel, 1, apiCartWrapperData)
                                val cart = viewModel.cart
                                logCartTrack("购物车预加载完成")
                                CartManager.getVipDiscount(
                                    cart.isVipUser,
                                    cart.validNum,
                                    viewModel.getCartVipSkuInfos(),
                                    object : QuanotoRequestEngine.ApiCallback<VipNewResponseVo> {
                                        override fun onError(code: Int, msg: String?, extra: Any?) {}

                                        override fun onSuccess2(vipNewResponseVo: VipNewResponseVo?) {
                                            updateVipData(vipNewResponseVo)
                                        }
                                    }
                                )
                            }
                        }
                        logCartTrack("购物车开始预加载")
                        CartManager.getCart(null, callback)
                    }
                }, null)
            )
        }

        /**
         * Checks run in a fixed order and the first failure wins, recorded under cache_valid: age
         * of 6 minutes or more gives -1 (a timestamp 360000 ms old fails, 359999 ms passes),
         * isExpired(timestamp) returning false gives -2, a missing cart or VIP response gives -3,
         * a set add-cart flag gives -4, otherwise 0. After clearPreload the timestamp is 0, so the
         * age check always fails.
         */
        fun isCacheValid(): Boolean {
            val diff = System.currentTimeMillis() - timestamp
            if (diff >= 6L * 60L * 1000L) { // 超过 6min 缓存失效
                logCartTrack("6min invalid")
                saveCartInt("cache_valid", -1)
                return false
            }
            val isSameHan = isExpired(timestamp)
            if (!isSameHan) { // 不是同一个小时缓存失效
                logCartTrack("same hour invalid")
                saveCartInt("cache_valid", -2)
                return false
            }
            for (obj in arrayOf(cartData, vipData)) {
                if (obj == null) { // 有数据为空，缓存失效
                    logCartTrack("data null invalid")
                    saveCartInt("cache_valid", -3)
                    return false
                }
            }
            if (isAddCartAndOrder) { // 添加购物和下单之后，缓存失效
                // Clearing the flag here means it invalidates a single call; later calls are
                // decided by the other checks alone.
                setAddCartAndOrderFlag(value = false)
                saveCartInt("cache_valid", -4)
                return false
            }
            saveCartInt("cache_valid", 0)
            return true
        }

        /**
         * Resetting timestamp to 0 also reopens restoreFromDisk, which only takes the disk cart
         * while timestamp is 0.
         */
        fun clearPreload() {
            if (!isEnabled()) return
            logCartTrack("购物车 clearPreLoad")
            cartData = null
            vipData = null
            timestamp = 0L
            showCartToast("CartPreLoad.txt")
            showCartToast("CartVipPreLoad.txt")
        }

        /**
         * The files are read on TaskExecutor. Under lock, the disk cart and its saved time are
         * taken only while timestamp is still 0, and the disk VIP only while vipData is null, so a
         * response stored meanwhile is kept. If either is still null afterwards, one preload is
         * requested, but only when prefetch is disabled, since onInitialize has already requested
         * it otherwise.
         */
        fun restoreFromDisk() {
            if (!isEnabled()) return
            TaskExecutor.getInstance().execute(
                RunnableTask(object : TaskRunnable() {
                    override fun run() {
                        // 读取持久化的购物车远程Response
                        val diskCart = readCartValue("CartPreLoad.txt") as? CartWrapperData
                        val diskVip = readCartValue("CartVipPreLoad.txt") as? VipNewResponseVo
                        val diskTime = PreferenceUtils.getLong3(CART_PRELOAD_TIME_STAMP_KEY,0L)
                        synchronized(lock) {
                            // Data already set in memory is newer than the disk copy.
                            if (timestamp == 0L) {
                                cartData = diskCart
                                timestamp = diskTime
                            }
                            if (vipData == null) vipData = diskVip
                        }
                        for (obj in arrayOf(cartData, vipData)) {
                            if (obj == null) {
                                if (!isPrefetchEnabled()) {
                                    requestPreload()
                                }
                                break
                            }
                        }
                    }
                }, null)
            )
        }

        fun updateCartDefault(response: CartWrapperData?) {
            updateCart(data = response, type =  1)
        }

        /**
         * Ignored when the global switch is off; every stored response also clears the add-cart
         * flag and stamps timestamp with the current time.
         */
        fun updateCart(data: CartWrapperData?,type: Int = 1) {
            if (!isEnabled()) return
            applyCartData(data, type)
        }

        /**
         * Type 1 stores data as given; any other type first copies addressShowSwitch 1 and a
         * missing cartDelivery from the previous cartData. Example: old has switch 1 and a
         * delivery, new has 0 and null; after type 2 the new response carries 1 and the old
         * delivery.
         */
        private fun applyCartData(data: CartWrapperData?, type: Int) {
            setAddCartAndOrderFlag(value = false)
            cartData?.let { old ->
                if (type != 1) {
                    if (old.addressShowSwitch == 1 && data != null) {
                        data.addressShowSwitch = 1
                    }
                    if (data?.cartDelivery == null && old.cartDelivery != null && data != null) {
                        data.cartDelivery = old.cartDelivery
                    }
                }
            }
            // cartData and timestamp change together under lock so restoreFromDisk cannot pair the
            // disk time with a network response.
            synchronized(lock) {
                cartData = data
                timestamp = System.currentTimeMillis()
            }
            saveCartToDisk()
        }

        fun updateVipData(response: VipNewResponseVo?) {
            if (!isEnabled()) return
            synchronized(lock) { vipData = response }
            saveVipToDisk()
        }

        /**
         * The write is queued, so it saves whatever cartData and timestamp hold when the task
         * runs, which may be newer than at call time.
         */
        fun saveCartToDisk() {
            if (!isEnabled()) return
            TaskExecutor.getInstance().execute(
                RunnableTask(object : TaskRunnable() {
                    override fun run() {
                        saveCartObject("CartPreLoad.txt", cartData)
                        PreferenceUtils.putLong(CART_PRELOAD_TIME_STAMP_KEY,timestamp)
                        logCartTrack("购物车持久化数据缓存完成， preLoadResponse ${cartData != null}")
                    }
                }, null)
            )
        }

        fun saveVipToDisk() {
            if (!isEnabled()) return
            TaskExecutor.getInstance().execute(
                RunnableTask(object : TaskRunnable() {
                    override fun run() {
                        saveCartObject("CartVipPreLoad.txt", vipData)
                    }
                }, null)
            )
        }

        /**
         * Mirrored to preferences so onInitialize can restore the flag in a later process.
         */
        fun setAddCartAndOrderFlag(value: Boolean) {
            isAddCartAndOrder = value
            PreferenceUtils.putBoolean(CART_PRELOAD_ADD_CART_AND_ORDER_KEY, value)
        }

        fun setPreloadingFlag(value: Boolean) {
            isPreloading = value
        }
    }

    /**
     * Shared by every PreloadManager instance, making the preload state global for the process.
     */
    companion object {
        private var isPreloading = false
        private val lock = Any()
        private var cartData: CartWrapperData? = null
        private var vipData: VipNewResponseVo? = null
        private var timestamp = 0L
        private const val CART_PRELOAD_TIME_STAMP_KEY = "CART_PRELOAD_TIME_STAMP_KEY"
        private const val CART_PRELOAD_ADD_CART_AND_ORDER_KEY = "CART_PRELOAD_ADD_CART_AND_ORDER_KEY"
        private var isAddCartAndOrder = false

        @JvmField
        val manager: PreloadManager = PreloadManager()

        /**
         * The listener is attached 5000 ms after the companion first loads, from TaskExecutor's
         * delayed queue rather than during class initialisation.
         */
        init {
            TaskExecutor.getInstance().postDelayed(object: Runnable {
                override fun run() {
                    ServiceRegistry.getService(AccountService::class.java).addLogoutListener(LoginListener)
                }
            }, 5000L)
        }
    }

}
