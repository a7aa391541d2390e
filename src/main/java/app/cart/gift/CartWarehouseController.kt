/*
 * Maintains warehouse-level state in the cart's component list: each warehouse's "selected" flag
 * derived from its items, the coupon count shown on each warehouse header, and the handlers for a
 * warehouse's coupon and select taps. Components are matched to warehouses by their "cartRegionId"
 * field. The last coupon map is cached so refreshCouponCounts can apply it again without a new
 * one. Tap handlers find the cart fragment from the container context and pass the changes on to
 * its operate listener.
 */
package app.cart.gift

import app.cart.CartGoodsHelper
import app.cart.isPositive as isCartFeatureEnabled
import app.cart.positiveToZero as mapCartCode
import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.model.CartWareHouse
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.taobao.android.ultron.datamodel.imp.DMComponent

class CartWarehouseController(
    var container: KLDynamicContainerPlus?,
    var data: CartComponentManager?
) {

    /**
     * Coupon counts keyed by region id, changed only through setCouponCounts.
     */
    var couponCounts: Map<String, Int>? = null
        private set

    companion object {

        fun isWarehouseHeader(component: DMComponent?): Boolean {
            component ?: return false
            return "warehouseHeader" == component.tag
        }

        /**
         * A component counts as visible unless its "show" field says otherwise (false, or the
         * number 0). A null component is not visible.
         */
        fun isVisibleComponent(component: DMComponent?): Boolean {
            component ?: return false
            // A missing "show" field, or a value that is neither Boolean nor Number such as the
            // string "0", leaves the component visible.
            return when (val show = component.fields?.get("show")) {
                is Boolean -> show
                is Number -> show.toInt() != 0
                else -> true
            }
        }
    }

    fun updateWarehouseSelected(warehouse: CartWareHouse?) {
        warehouse ?: return
        try {
            // Items with goodsTypeApp 2 are ignored, e.g. selected values [1, 0] where the second
            // item is type 2 give true; a null or empty list also gives true.
            val allSelected = warehouse.cartItemList?.filterIsInstance<CartGoodsItem>()?.all {
                it.goods.goodsTypeApp == 2 || it.selected == 1
            } ?: true
            // Only the first component with a matching region id gets the flag, and any exception
            // leaves the flags as they were.
            data?.allComponents?.firstOrNull {
                it?.fields?.get("cartRegionId") == warehouse.cartRegionId
            }?.let {
                data?.putBooleanField(it, "selected", allSelected)
            }
        } catch (_: Exception) {
        }
    }

    fun registerEventHandlers() {
        val eventHandler = container?.containerUltronInstance?.eventHandler ?: return
        eventHandler.replaceSubscriber("klCartShowCouponLayer") {
            val regionId =
                it?.component?.fields?.get("cartRegionId") as? String ?: return@replaceSubscriber
            CartGoodsHelper.findCartFragment(container?.context)?.openGetOperateListener()?.onWareHouseChanged(CartWareHouse().apply {
                cartRegionId = regionId
            })
        }
        eventHandler.replaceSubscriber("klCartWarehouseSelect") { event ->
            val ultronKey =
                event?.component?.fields?.get("ultronKey") as? String ?: return@replaceSubscriber
            val regionId =
                event?.component?.fields?.get("cartRegionId") as? String
                    ?: return@replaceSubscriber
            val helper = CartGoodsHelper.findCartFragment(container?.context) ?: return@replaceSubscriber
            val selectedWarehouse = helper.cartViewModel.findWareHouseByRegionId(regionId) ?: return@replaceSubscriber

            // The value from mapCartCode is written to both the view-model warehouse and the
            // component under ultronKey so the two agree, and the listener gets 1 or 0 according
            // to isCartFeatureEnabled of that value.
            val selected = mapCartCode(selectedWarehouse.selected)
            selectedWarehouse.selected = selected
            data?.putFieldByKey(ultronKey, "selected", selected)
            CartGoodsHelper.findCartFragment(container?.context)?.openGetOperateListener()?.onCartItemsChanged(
                if (isCartFeatureEnabled(selected)) 1 else 0,
                selectedWarehouse.cartItemList
            )
        }
    }

    /**
     * A null map clears the cache, but applyCouponCounts returns early, so the headers keep their
     * current counts until the rebuild.
     */
    fun setCouponCounts(map: Map<String, Int>?) {
        couponCounts = map
        applyCouponCounts(map)
        data?.rebuildView()
    }

    /**
     * Headers whose region id is missing from the map get 0, and headers without a region id are
     * skipped: with {"A" to 3}, headers A and B show 3 and 0.
     */
    fun applyCouponCounts(map: Map<String, Int>?) {
        map ?: return
        data?.allComponents?.let {
            it.filter(Companion::isWarehouseHeader).forEach { header ->
                val regionId = header.fields?.get("cartRegionId") ?: return@forEach
                data?.putField(header, "showCoupon", map[regionId] ?: 0)
            }
        }
    }

    /**
     * Applies the cached counts again without rebuilding the view.
     */
    fun refreshCouponCounts() {
        applyCouponCounts(couponCounts)
    }
}
