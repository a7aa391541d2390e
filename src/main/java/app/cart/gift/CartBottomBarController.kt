/*
 * Drives the cart's bottom settlement bar by writing flags into the "cartSettlement" component of
 * the shared component manager and then asking the container's view engine to re-render.
 * Subscribers on the container's event handler turn bar taps (select all, settle, move to
 * favourites, delete, price details) into calls on the cart fragment found from the container's
 * context. The price-detail popup is created on first use and kept, and its dismiss listener
 * resets the "expanding" flag so the bar's expanded state follows the popup. Field writes swallow
 * exceptions, so a failed write leaves the bar as it was instead of throwing.
 */
package app.cart.gift

import app.cart.CartGoodsHelper
import com.quanoto.modules.cart.CartContainerActivity
import com.quanoto.modules.cart.model.CartPriceDetailVO
import com.quanoto.modules.cart.widget.AllowancePopWindow
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import util.BooleanUtils
import app.util.DensityUtils

class CartBottomBarController(var container: KLDynamicContainerPlus?, var data: CartComponentManager?) {

    /**
     * Null until the first showPriceDetail call that has both a container and data, so
     * dismissPriceDetail does nothing before then.
     */
    var priceDetailPopup: AllowancePopWindow? = null
    var priceDetail: CartPriceDetailVO? = null

    /**
     * Every state change in this class ends here so the bar re-renders from the updated fields;
     * does nothing when the container or its instance is absent.
     */
    fun rebuildView() {
        container?.containerUltronInstance?.viewEngine?.rebuild(4)
    }

    fun reloadContainer() {
        container?.reloadData()
    }

    fun putSettlementValueAndRebuild(key: String, value: Boolean?) {
        try {
            putSettlementValue(key, value)
            rebuildView()
        } catch (_: Exception) {
        }
    }

    /**
     * Booleans are stored as ints through BooleanUtils.toInt, and the select-all handler reads
     * them back by comparing against 0, so this field must stay numeric; with no component manager
     * nothing is written.
     */
    fun putSettlementValue(key: String, value: Boolean?) {
        try {
            data?.let {
                ComponentFieldHelper.setComponentField(it, "cartSettlement", key, BooleanUtils.toInt(value))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Both flags are written before a single rebuild, so the bar renders once with both values in
     * place.
     */
    fun setSelectable(selectable: Boolean, selected: Boolean) {
        putSettlementValue("selectableApp", selectable)
        putSettlementValue("selected", selected)
        rebuildView()
    }

    /**
     * If either the event handler or the cart fragment cannot be found, no subscriber is
     * registered; the fragment found here is captured by the handlers.
     */
    fun registerEventHandlers() {
        val eventHandler = container?.containerUltronInstance?.eventHandler ?: return
        val cartContainerFragment = CartGoodsHelper.findCartFragment(container?.context) ?: return
        eventHandler.replaceSubscriber("klCartSelectAll") {
            val data = data ?: return@replaceSubscriber
            // Any nonzero value counts as selected: a stored 1 gives selected = true, so 0 is
            // written and the fragment is told to uncheck everything.
            val selected = ComponentFieldHelper.getComponentField(data, "cartSettlement", "selected") != 0
            putSettlementValue("selected", !selected)
            dismissPriceDetail()
            cartContainerFragment.openCheckAction(!selected)
            reloadContainer()
        }
        eventHandler.replaceSubscriber("klCartSettlement") {
            dismissPriceDetail()
            cartContainerFragment.openSettlementAction()
        }
        eventHandler.replaceSubscriber("klCartBottomMoveLike") { cartContainerFragment.openCollectAction() }
        eventHandler.replaceSubscriber("klCartBottomDelete") { cartContainerFragment.openDeleteAction() }
        eventHandler.replaceSubscriber("klCartShowPriceDetails") { showPriceDetail() }
    }

    fun dismissPriceDetail() {
        priceDetailPopup?.dismiss()
    }

    fun isFooterVisible(): Boolean = container?.footerVisibility ?: false

    fun setFooterVisible(visible: Boolean) {
        container?.footerVisibility = visible
    }

    fun showPriceDetail() {
        if (priceDetailPopup == null) {
            val container = container
            if (container != null && data != null) {
                // Outside CartContainerActivity the footer height is added to the 50dp base, e.g.
                // 150px for 50dp at density 3 plus a 120px footer gives 270px.
                val offset = if (container.context is CartContainerActivity) {
                    DensityUtils.dpToPx(50)
                } else {
                    DensityUtils.dpToPx(50) + (container.footerView?.height ?: 0)
                }
                priceDetailPopup = AllowancePopWindow(container.context, offset).apply {
                    // Runs however the popup closes, clearing "expanding" and rebuilding so the
                    // bar collapses with it.
                    setOnDismissListener {
                        putSettlementValueAndRebuild("expanding", false)
                    }
                }
            }
        }
        val data = data ?: return
        // Works as a toggle; when the popup could not be created, isShowing == false is not true
        // and dismiss on null does nothing, so the call has no effect.
        if (priceDetailPopup?.isShowing == false) {
            // The breakdown is re-read from the "cartPriceDetailVO" field each time the popup
            // opens, so it shows the current prices.
            priceDetailPopup?.setData(
                ComponentFieldHelper.getComponentFieldAs(data, "cartSettlement", "cartPriceDetailVO", CartPriceDetailVO::class.java)
            )
            container?.rootView?.let { rootView ->
                priceDetailPopup?.show(rootView)
                putSettlementValueAndRebuild("expanding", true)
            }
        } else {
            priceDetailPopup?.dismiss()
        }
    }

    fun startEditing() {
        // Without a component manager this returns before the rebuild as well as the write.
        data ?: return
        putSettlementValueAndRebuild("editing", true)
    }

    fun stopEditing() {
        putSettlementValueAndRebuild("editing", false)
    }

    /**
     * Only 1 turns editing on; 0, -1 or any other value turns it off.
     */
    fun setEditingState(state: Int) {
        putSettlementValueAndRebuild("editing", state == 1)
        rebuildView()
    }

    companion object
}
