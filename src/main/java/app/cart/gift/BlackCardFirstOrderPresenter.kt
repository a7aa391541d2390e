/*
 * Drives first-order offer components in a cart's dynamic container, showing or hiding each offer,
 * tracking it and acting on it. `updateItems` stores the offer list and runs `bindComponents`,
 * which matches each "groupBy" component to an offer by main goods and SKU id and writes the
 * result into the component's "show" flag and fields. `registerSubscribers` must run first so that
 * exposure and click events reach the handlers. A click on a type 1 offer requests a red envelope
 * through `DistributeCallback`, and a click on a type 2 offer posts a settlement event.
 */
package app.cart.gift

import account.ServiceRegistry
import app.cart.toJsonObject as parseJsonObject
import app.coupon.dialog.CouponDialogView
import app.util.ToastUtils
import app.util2.ListUtils
import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.event.CartRefreshEvent
import com.quanoto.modules.cart.event.CartSettlementFirstOrderEvent
import com.quanoto.modules.cart.model.CartFirstOrderItem
import com.quanoto.modules.cart.model.UTDotInfo
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.taobao.android.ultron.datamodel.imp.DMComponent
import de.greenrobot.event.EventBus

class BlackCardFirstOrderPresenter(
    private var dynamicContainer: KLDynamicContainerPlus?,
    private var containerHelper: CartComponentManager?
) {

    private var firstOrderItems: MutableList<CartFirstOrderItem>? = null
    /**
     * Holds the last exposure value that was tracked, so the same exposure is not tracked twice in
     * a row.
     */
    private var lastUtScm: String? = null

    companion object {
        private const val DIALOG_TRACK_ID = "blackcard_first_order"
        private const val FIRST_ORDER_GROUP_BY = "groupBy"
    }

    private fun onFirstOrderExposure(event : UltronEvent?) {
        val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return
        // Only tracks components whose "show" flag is true.
        if (containerHelper?.getBooleanFieldByKey(ultronKey, "show") != true) return
        val mainUtScm = event?.component?.fields?.get("mainUtScm") as? String ?: return
        // If the same `mainUtScm` arrives twice in a row, it is tracked only the first time.
        if (mainUtScm == lastUtScm) return
        lastUtScm = mainUtScm
        val orderItem = containerHelper?.getComponentFieldsAs(ultronKey, CartFirstOrderItem::class.java) ?: return
        val utSpmD = getActionType(orderItem)
        CartTrack.trackExposure(this.dynamicContainer?.context, DIALOG_TRACK_ID, utSpmD, mainUtScm)
    }

    private fun onFirstOrderClick(event: UltronEvent?) {
        val ultronKey = event?.component?.fields?.get("ultronKey") as? String ?: return
        val mainUltronKey = event?.component?.fields?.get("mainUltronKey") as? String ?: return
        val mainUtScm = event?.component?.fields?.get("mainUtScm") as? String ?: return
        val firstOrderItem = containerHelper?.getComponentFieldsAs(ultronKey, CartFirstOrderItem::class.java) ?: return
        val utSpmD = getActionType(firstOrderItem)
        // Any type other than 1 or 2 has no action here, but the click is still tracked below.
        when {
            firstOrderItem.type == 1 -> {
                firstOrderItem.distributeParam?.also { distributeParam ->
                    ServiceRegistry.getService(CouponDialogView::class.java).loadCartRedEnvelope(distributeParam,
                        DistributeCallback(this))
                }
            }
            firstOrderItem.type == 2 -> {
                // The settlement event is posted through the container's `post`, not sent inline;
                // if the container is null, nothing is sent.
                dynamicContainer?.post { postSettlementEvent(mainUltronKey, utSpmD, mainUtScm) }
            }
        }
        CartTrack.trackClickWithPosition(this.dynamicContainer?.context, DIALOG_TRACK_ID, utSpmD)
    }

    private fun postSettlementEvent(mainUltronKey: String, utSpmD: String, mainUtScm: String) {
        val goods = containerHelper?.getCartGoods(mainUltronKey)
        val utdotInfo = UTDotInfo(DIALOG_TRACK_ID, utSpmD, mainUtScm)
        EventBus.getDefault().post(CartSettlementFirstOrderEvent(goods, utdotInfo))
    }

    fun registerSubscribers() {
        // If there is no event handler, no subscribers are registered and both events go unhandled
        // here.
        val eventHandler = this.dynamicContainer?.containerUltronInstance?.eventHandler ?: return
        eventHandler.replaceSubscriber("klCartFirstOrderExposure") {
            onFirstOrderExposure(it)
        }
        eventHandler.replaceSubscriber("klCartFirstOrderClick") {
            onFirstOrderClick(it)
        }
    }

    fun updateItems(c: MutableList<CartFirstOrderItem>?) {
        // The list is kept so that `rebind` can apply it again later without a new list.
        this.firstOrderItems = c
        bindComponents(this.firstOrderItems)
        this.containerHelper?.rebuildView()
    }

    fun bindComponents(list: MutableList<CartFirstOrderItem>?) {
        this.containerHelper?.allComponents?.filter(::isGroupByComponent)?.also { groupByList ->
            val isEmptyCollection = ListUtils.isEmptyCollection(list)
            groupByList.forEach {
                if (isEmptyCollection) {
                    updateComponentShow(it, null)
                    return@forEach
                }
                val goodsId = containerHelper?.getLongField(it, "mainGoodsId")
                val skuId = containerHelper?.getFieldsAs( it, "mainSkuId", String::class.java)
                // Each offer that does not match hides the component, and the first match then
                // shows it and stops the loop. For example, with offers [A, B] and a component
                // matching B, A sets show false and then B sets show true with its fields. Null
                // entries are skipped.
                for (firstOrderItem in list.orEmpty()) {
                    if (firstOrderItem == null) continue
                    if (goodsId != firstOrderItem.goodsId || skuId != firstOrderItem.skuId) {
                        updateComponentShow(it, null)
                        continue
                    }
                    updateComponentShow(it, firstOrderItem)
                    break
                }
            }
        }
    }

    fun updateComponentShow(component: DMComponent, item: CartFirstOrderItem?) {
        // The offer is turned into a JSON object and merged into the component's fields.
        val itemFields = item?.let { item -> parseJsonObject(item) }
        // A null item, or one that gives no JSON, only clears "show" and leaves the old fields in
        // place.
        if (itemFields == null) {
            this.containerHelper?.putBooleanField(component, "show", false)
        }
        itemFields?.also { fields ->
            this.containerHelper?.putBooleanField(component, "show", true)
            this.containerHelper?.putFields(component, fields)
        }
    }

    fun getActionType(item: CartFirstOrderItem): String {
        // Only type 2 maps to "buy"; type 1 and every other value map to "redbag".
        return when (item.type) {
            2 -> "buy"
            else -> "redbag"
        }
    }

    fun isGroupByComponent(component: DMComponent?): Boolean {
        return component?.tag == FIRST_ORDER_GROUP_BY
    }

    fun rebind() {
        bindComponents(this.firstOrderItems)
    }

    class DistributeCallback(private val presenter: BlackCardFirstOrderPresenter)
        : CallbackHolder.Callback2<String> {
        /**
         * A failure only shows the message and does not refresh.
         */
        override fun onFail(code: Int, msg: String?) {
            ToastUtils.showTextToast(msg)
        }
        override fun onSuccess(message: String?) {
            ToastUtils.showTextToast(message)
            // The refresh is posted through the container, so no refresh happens if the
            // presenter's container is null.
            this.presenter.dynamicContainer?.post {
                postRefreshEvent()
            }
        }
        private fun postRefreshEvent() {
            EventBus.getDefault().post(CartRefreshEvent())
        }
    }
}
