/*
 * Routes cart events raised by the Ultron dynamic container to native cart actions.
 * bindEventHandler stores the context, component manager and fragment, then replaces the
 * subscribers on the container's event handler for each event name. Most subscribers read the
 * component's "ultronKey" field and resolve goods through the fragment or the manager. They report
 * changes through the fragment's operate listener with an action code: 3 for quantity, 4 for
 * delete and 5 for favorite. The two long-press subscribers share one lazily inflated operation
 * menu and register this object on EventBus, so the next CartActionDownEvent hides the menu and
 * unregisters. release drops the stored references, and the companion helpers write a select-all
 * state into both component data and CartItem objects.
 */
package cart.ultron

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.cart.CartGoodsHelper
import app.cart.gift.CartComponentManager
import app.holder.PluginHolder
import app.util.ViewUtils3
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.android.ultron.event.base.ISubscriber
import com.alibaba.android.ultron.event.base.UltronEventHandler
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.base.util.ext.view.setGone
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.CartUltronFragment
import com.quanoto.modules.cart.CartUpdateListener
import com.quanoto.modules.cart.InvalidGoodsManager
import com.quanoto.modules.cart.event.CartActionDownEvent
import com.quanoto.modules.cart.model.AppCartItem
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.model.CartInsuranceUltronModel
import com.quanoto.modules.cart.model.CartItem
import com.quanoto.modules.cart.widget.CartInsuranceView
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import de.greenrobot.event.EventBus
import java.util.ArrayList
import router.RouteRequest
import router.RouterInitializer

/**
 * 购物车Ultron组件事件绑定
 */
class CartUltronEventBinder {
    /**
     * Set by bindEventHandler and cleared by release. Several subscribers use the bindEventHandler
     * parameter captured in their lambdas rather than this field, so clearing it does not affect
     * them.
     */
    private var dataSource: CartComponentManager? = null
    /**
     * Subscribers read this field when they run, not when they are bound, so after release their
     * fragment calls become no-ops through the safe calls.
     */
    private var cartFragment: CartUltronFragment? = null
    /**
     * Used for tracking, menu inflation, routing and dialogs; release sets it to null.
     */
    private var context: Context? = null
    /**
     * The single operation menu view, inflated on the first long press and added to the root
     * container. Both long-press subscribers reuse it, and release does not clear it.
     */
    private var containerView: View? = null

    /**
     * 更新购物车中某个单品的选中状态
     *
     * @param context
     * @param item     单品组件信息
     * @param operate  事件处理接口回调
     */
    private fun toggleSelect(context: Context?, item: CartGoodsItem?, operate: CartUpdateListener?) {
        // A missing item leaves everything unchanged and sends no notification.
        if (null == item) {
            return
        }
        // Only 0 becomes 1; any other value, for example 2, becomes 0.
        item.selected = if (item.selected == 0) 1 else 0
        dataSource?.setWareHouse(item.wareHouse)
        // The fragment refresh runs before the listener, and the listener receives the new state
        // as its code: 1 when now selected, 0 otherwise.
        cartFragment?.openNotifyDataChange()
        operate?.onGoodsItemChanged(if (item.selected == 1) 1 else 0, item)
    }

    /**
     * 收到按下事件时处理长按弹出的操作菜单容器，并取消注册
     */
    fun onEventMainThread(event: CartActionDownEvent?) {
        if (null == event) {
            return
        }
        // Runs on the first down event after a menu was shown, because the long-press subscribers
        // register this object just before showing the menu.
        ViewUtils3.hideView(containerView, true, 100L)
        // Unregistering here means later down events are ignored until the next long press
        // registers this object again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 获取触发按键组件
     */
    private fun getTriggerView(event: UltronEvent?): View? {
        var view: View? = null
        // Any extra that is not a View yields null, which makes both long-press subscribers return
        // before positioning or showing the menu.
        val viewObject = event?.getExtraData("triggerView")
        if (viewObject is View) {
            view = viewObject
        }
        return view
    }

    /**
     * 查找组件对象以供对单品数据操作
     */
    private fun findGoods(manager: CartComponentManager?, ultronKey: String?): CartGoods? {
        // Returns null when the manager is null or the key has no fields readable as CartGoods.
        return manager?.getComponentFieldsAs(ultronKey, CartGoods::class.java)
    }

    private fun getSelectedToggleValue(manager: CartComponentManager?, ultronKey: String): Int {
        // Computes the toggled stored flag: selected 0 gives 1, selected 1 gives 0, and a missing
        // component also gives 0, because null is not equal to 0.
        return if (findGoods(manager, ultronKey)?.selected == 0) 1 else 0
    }

    /**
     * 查找组件对象以供对单品数据操作
     */
    private fun findCartGoodsItem(ultronKey: String?): CartGoodsItem? {
        // Builds a fresh wrapper holding only the manager's CartGoods; it returns null when the
        // manager is unset or has no goods for the key.
        val goods = dataSource?.getCartGoods(ultronKey) ?: return null
        val item = CartGoodsItem()
        item.goods = goods
        return item
    }

    private fun getCartItems(context: Context?, event: UltronEvent?): List<AppCartItem>? {
        // Both parameters are ignored; the items come from the fragment's view model.
        return cartFragment?.cartViewModel?.appCartItems
    }

    fun release() {
        context = null
        dataSource = null
        cartFragment = null
        // Unregistering covers the case where a menu was shown and no down event arrived before
        // release.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 购物车容器组件事件绑定
     */
    fun bindEventHandler(context: Context?, dataSource: CartComponentManager?, rootView: KLDynamicContainerPlus, cartFragment: CartUltronFragment) {
        // When the manager or context is null, nothing is stored and no subscriber is bound.
        if (null == dataSource) {
            return
        }
        context ?: return
        this.context = context
        this.dataSource = dataSource
        this.cartFragment = cartFragment

        // The fields are already stored at this point, so a container without an event handler
        // still gets references that release will clear.
        val eventHandler = rootView.containerUltronInstance?.eventHandler ?: return
        // 数量加减触发事件
        eventHandler.replaceSubscriber("klCartQuantityChange", ISubscriber { event: UltronEvent? ->
            val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return@ISubscriber
            // The plugin supplies changeType and value; without it the event is neither tracked
            // nor applied.
            val plugin = PluginHolder.takePlugin() ?: return@ISubscriber
            var trackKey: String? = "num_minus"
            // Maps changeType to a tracking key: 1 and 5 give num_minus, 2 and 4 give num_add, 3
            // gives num_input, and anything else gives "input". The initial value is always
            // overwritten.
            trackKey = when (plugin.changeType) {
                1 -> "num_minus"
                2 -> "num_add"
                3 -> "num_input"
                4 -> "num_add"
                5 -> "num_minus"
                else -> "input"
            }
            val item = this.cartFragment?.openGetCartGoodsItem(ultronKey)
            // Position 1 is used for tracking when the fragment cannot find the item.
            val goodsIndex = if (null != item) item.goodsIndex else 1
            val utScm = item?.goods?.utScm
            CartTrack.trackClickPositionScm(this.context, trackKey, goodsIndex, utScm)
            // Types 4 and 5 are only tracked; the buy count and the listener are left untouched.
            if (plugin.changeType == 4 || plugin.changeType == 5) { // 4、5不更新购买数量
                return@ISubscriber
            }
            val goods = item?.goods
            if (null != goods) {
                goods.sysBuyCount = plugin.value
            }
            // Code 3 is sent even when the item is null, in which case no count was written.
            this.cartFragment?.openGetOperateListener()?.onGoodsItemChanged(3, item)
        })
        // 商品长按事件
        eventHandler.replaceSubscriber("klCartItemLongClick", ISubscriber { event: UltronEvent? ->
            val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return@ISubscriber
            // Any exception is swallowed, so a failure part-way can leave the menu inflated but
            // hidden or not positioned.
            try {
                var isComboGoods = false
                // 组合商品不弹出操作菜单
                val fragment = this.cartFragment
                // Combo goods return before the menu is inflated, registered or shown.
                if (fragment != null) {
                    val comboItem = fragment.openGetCartGoodsItem(ultronKey)
                    isComboGoods = comboItem?.goods?.isComboGoods == true
                }
                if (isComboGoods) {
                    return@ISubscriber
                }
                // Inflated with no parent and added once; later long presses only move and reshow
                // it.
                if (null == containerView) {
                    containerView = LayoutInflater.from(this.context).inflate(R.layout.old_package_quanoto_modules_cart_operation_layout, null)
                    rootView.addView(containerView)
                }
                containerView ?: return@ISubscriber
                // 通过事件获取父容器表示触发操作的组件
                val triggerView = getTriggerView(event) ?: return@ISubscriber
                // 设置浮动框容器位置
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, triggerView.height)
                val triggerRect = Rect()
                val containerRect = Rect()
                triggerView.getGlobalVisibleRect(triggerRect)
                rootView.getGlobalVisibleRect(containerRect)
                // Both rects are in screen coordinates, so the difference is the offset inside the
                // root container. For example, a trigger top of 820 and a container top of 200
                // give a margin of 620, placing the menu over the pressed row at the same height.
                lp.topMargin = triggerRect.top - containerRect.top
                containerView!!.layoutParams = lp
                // 注册以接收按下事件
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                val findSimilarView = containerView!!.findViewById<View>(R.id.btn_find_similar)
                val collectShopView = containerView!!.findViewById<View>(R.id.btn_add_collection)
                val delView = containerView!!.findViewById<View>(R.id.btn_delete)
                // All three buttons are made visible again because the sub-goods subscriber hides
                // find-similar on the same shared view.
                if (findSimilarView != null) {
                    findSimilarView.setVisible()
                }
                if (collectShopView != null) {
                    collectShopView.setVisible()
                }
                if (delView != null) {
                    delView.setVisible()
                }
                containerView!!.setVisible()
                // 查看相似商品转跳
                findSimilarView?.setOnClickListener {
                    CartTrack.trackClick(this.context, "find_similar")
                    val router = RouterInitializer.createRouter(this.context).toPage("similarGoodsPage")
                    val goodsId = this.cartFragment?.openGetCartGoodsItem(ultronKey)?.goods?.goodsId?.toString() ?: ""
                    router.withSerializable<RouteRequest>("goods_id", goodsId)
                            .start()
                }
                // 添加收藏
                collectShopView?.setOnClickListener {
                    CartTrack.trackClick(this.context, "favorite")
                    // The item is looked up when the button is clicked and may be null by then; it
                    // is still passed with code 5.
                    this.cartFragment?.let { fragment ->
                        fragment.openGetOperateListener()?.onGoodsItemChanged(5, fragment.openGetCartGoodsItem(ultronKey))
                    }
                }
                // 删除
                delView?.setOnClickListener {
                    CartTrack.trackClick(this.context, "delete")
                    this.cartFragment?.let { fragment ->
                        fragment.openGetOperateListener()?.onGoodsItemChanged(4, fragment.openGetCartGoodsItem(ultronKey))
                    }
                }
            } catch (e: Exception) {
            }
        })
        // 空购物车刷新页面
        eventHandler.replaceSubscriber("klCartEmptyPageGo", ISubscriber { event: UltronEvent? ->
            this.cartFragment?.openGetOperateListener()?.onRefreshFinish()
        })
        // 选择已选按钮触发
        eventHandler.replaceSubscriber("klCartSelect", ISubscriber { event: UltronEvent? ->
            val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return@ISubscriber
            // The stored flag is written first, and it is computed from the manager's data.
            // toggleSelect then flips the item's own flag separately. For example, stored 0
            // becomes 1 and item 0 becomes 1, so the listener gets 1.
            dataSource.putFieldByKey(ultronKey, "selected", getSelectedToggleValue(dataSource, ultronKey))
            toggleSelect(this.context, this.cartFragment?.openGetCartGoodsItem(ultronKey), this.cartFragment?.openGetOperateListener())
        })
        // 服务费弹窗
        eventHandler.replaceSubscriber("klEditService", ISubscriber { event: UltronEvent? ->
            try {
                val insuranceKey = event?.component?.fields?.get("ultronKey")
                // The key is only checked for being a String; the service data comes from the same
                // component's fields.
                insuranceKey as? String ?: return@ISubscriber
                val data: JSONObject? = event?.component?.fields
                data ?: return@ISubscriber

                val insurances = data.getJSONObject("insurances")
                // optionalValueAddList is parsed as a JSON string into models; the dialog opens
                // only when parsing yields a list, and parse or field errors are swallowed below.
                val models = JSON.parseArray(insurances?.getString("optionalValueAddList"), CartInsuranceUltronModel::class.java)
                val goodsId = data.getLong("goodsId")
                val cartId = data.getString("cartId")

                if (models != null) CartInsuranceView.editService(event?.context, models, goodsId, cartId)
            } catch (exception: Exception) {
            }

        })
        // 失效商品移入收藏
        eventHandler.replaceSubscriber("klInvalidFavorInvalid", ISubscriber { event: UltronEvent? ->
            try {
                // Sends the fragment's full item list, or null when the fragment or view model is
                // missing, to the fragment's static helper.
                CartUltronFragment.openCollectAllInvalidGoods(this.context, getCartItems(this.context, event))
            } catch (e: Exception) {
            }
        })
        // 失效商品一键清理
        eventHandler.replaceSubscriber("klInvalidQuickClean", ISubscriber { event: UltronEvent? ->
            try {
                CartTrack.trackClick(this.context, "quick_cleanup")
                // The trailing lambda posts a QuanotoMessage on EventBus for other subscribers to
                // handle.
                InvalidGoodsManager.showFullCartDialog(this.context, getCartItems(this.context, event), false, true) {
                    val msg = QuanotoMessage()
                    msg.mWhat = 9902
                    EventBus.getDefault().post(msg)
                }
            } catch (e: Exception) {
            }
        })
        // 子单品长按事件
        eventHandler.replaceSubscriber("klSubGoodsLongClick", ISubscriber { event: UltronEvent? ->
            val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return@ISubscriber
            // Shares the menu and positioning logic of the item long press, but has no combo check
            // and hides find-similar.
            try {
                if (null == containerView) {
                    containerView = LayoutInflater.from(this.context).inflate(R.layout.old_package_quanoto_modules_cart_operation_layout, null)
                    rootView.addView(containerView)
                }
                // 通过事件获取父容器表示触发操作的组件
                val triggerView = getTriggerView(event) ?: return@ISubscriber
                // 设置浮动框容器位置
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, triggerView.height)
                val triggerRect = Rect()
                val containerRect = Rect()
                triggerView.getGlobalVisibleRect(triggerRect)
                rootView.getGlobalVisibleRect(containerRect)
                lp.topMargin = triggerRect.top - containerRect.top
                containerView!!.layoutParams = lp
                // 注册以接收按下事件
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                val findSimilarView = containerView!!.findViewById<View>(R.id.btn_find_similar)
                val collectShopView = containerView!!.findViewById<View>(R.id.btn_add_collection)
                val delView = containerView!!.findViewById<View>(R.id.btn_delete)
                if (findSimilarView != null) {
                    findSimilarView.setGone()
                }
                if (collectShopView != null) {
                    collectShopView.setVisible()
                }
                if (delView != null) {
                    delView.setVisible()
                }
                containerView!!.setVisible()
                // 添加收藏
                collectShopView?.setOnClickListener {
                    CartTrack.trackClickKey(this.context, "favorite", "attached_goods", "1")
                    // The item is built from the manager rather than the fragment; nothing is sent
                    // when the manager has no goods for the key.
                    findCartGoodsItem(ultronKey)?.let {
                        this.cartFragment?.openGetOperateListener()?.onGoodsItemChanged(5, it)
                    }
                }
                // 删除
                delView?.setOnClickListener {
                    CartTrack.trackClickKey(this.context, "delete", "attached_goods", "1")
                    findCartGoodsItem(ultronKey)?.let {
                        this.cartFragment?.openGetOperateListener()?.onGoodsItemChanged(4, it)
                    }
                }
            } catch (e: Exception) {
            }
        })
        // 商品价格修正触发点击回调
        eventHandler.replaceSubscriber("klCartModifyPrice", ISubscriber { event: UltronEvent? ->
            val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return@ISubscriber
            // The goods come from the captured manager, so this still works after release clears
            // the field.
            CartGoodsHelper.showPricePicker(this.context, dataSource.getCartGoods(ultronKey))
        })
        // 商品SKU变化触发点击回调
        eventHandler.replaceSubscriber("klCartModifySku", ISubscriber { event: UltronEvent? ->
            val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return@ISubscriber
            // The SKU dialog also receives the component's index in the manager.
            CartGoodsHelper.openCartDialog(this.context, dataSource.getCartGoods(ultronKey), dataSource.indexOfComponent(ultronKey))
        })
    }

    /**
     * Static helpers use only their arguments, not instance state.
     */
    companion object {
        /**
         * 额外提供选择所有的时候执行选择操作
         *
         * @param selected            购物车目标选中状态
         * @param itemList            购物车组件列表
         */
        fun selectAll(selected: Boolean, itemList: List<CartItem>?, bridge: CartComponentManager?): MutableList<CartGoodsItem?>? {
            // Writes the flag into every visible component first; collectSelectedItems then writes
            // it again by key for goods items.
            bridge?.getVisibleComponents()?.forEach { component ->
                bridge.putBooleanField(component, "selected", selected)
            }
            return collectSelectedItems(selected, itemList, bridge)
        }

        /**
         * Returns every CartGoodsItem in itemList whose goodsTypeApp is not 2, for either value of
         * selected.
         */
        fun collectSelectedItems(selected: Boolean, itemList: List<CartItem>?, bridge: CartComponentManager?): MutableList<CartGoodsItem?> {
            val selectItem: MutableList<CartGoodsItem?> = ArrayList()
            // A null or empty list returns an empty list and writes nothing to the manager here.
            if (itemList.isNullOrEmpty()) {
                return selectItem
            }
            itemList?.forEach { cartItem ->
                cartItem.selected = if (selected) 1 else 0
                when (cartItem) {
                    is CartGoodsItem -> {
                        val cartGoodsItem = cartItem as CartGoodsItem
                        val ultronKey = cartGoodsItem.goods.ultronKey
                        // Goods without an ultronKey are updated only on the item object.
                        if (ultronKey != null) {
                            bridge?.putBooleanFieldByKey(ultronKey, "selected", selected)
                        }
                        // Type 2 goods get the selection written but are left out of the returned
                        // list.
                        if (2 != cartGoodsItem.goods.goodsTypeApp) {
                            selectItem.add(cartGoodsItem)
                        }
                    }
                }
            }
            return selectItem
        }
    }
}
