/*
 * Keeps two VIP guide components in the component manager in step with a VipGuideVo, copying the
 * guide's JSON into both and toggling their "show" flags, and controls the container's sticky top
 * area. updateFromCart takes the preloaded guide, while updateVipGuide takes one from the caller,
 * posts a container reload and remembers the guide for the click handlers. showSticky may be
 * called before any guide has arrived; it leaves a pending request that updateVipGuide applies
 * once a guide is set. The companion functions carry out the two tap actions: opening the card
 * page through the router with tracking extras, and showing the savings popup.
 */
package app.cart.gift

import android.content.Context
import app.cart.toJsonObject as parseJsonObject
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.SaveMoneyPopup
import com.quanoto.modules.cart.model.VipGuideVo
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import app.cart2.CartPreload
import router.RouteRequest
import router.RouterInitializer

class CartVipGuideController(
    var container: KLDynamicContainerPlus?,
    var data: CartComponentManager?
) {

    /**
     * Set by showSticky even when there is no guide yet, consumed by updateVipGuide when a guide
     * arrives, and cleared by clearStickyTop.
     */
    var stickyPending = false
    /**
     * Read by the tap handlers when an event fires, so they act on the newest guide accepted by
     * updateVipGuide.
     */
    var guideVo: VipGuideVo? = null

    fun postReload() {
        container?.post { container?.reloadData() }
    }

    /**
     * Only writes fields: the container is not reloaded and the sticky top is left untouched. A
     * missing preloaded guide hides both components.
     */
    fun updateFromCart() {
        val guideJsonVo = CartPreload.manager.getPreloadedVipData()?.cartVipGuideVo
        val json = guideJsonVo?.let { parseJsonObject(it) }
        if (json != null) {
            // Both components receive the same JSON object.
            data?.putFieldsByKey("cart_vip_high_ultron_key", json)
            data?.putBooleanFieldByKey("cart_vip_high_ultron_key", "show", true)
            data?.putFieldsByKey("cart_vip_short_ultron_key", json)
            data?.putBooleanFieldByKey("cart_vip_short_ultron_key", "show", true)
        }
        if (json == null) {
            data?.putBooleanFieldByKey("cart_vip_high_ultron_key", "show", false)
            data?.putBooleanFieldByKey("cart_vip_short_ultron_key", "show", false)
        }
    }

    fun updateVipGuide(vipGuideVo: VipGuideVo?) {
        val json = vipGuideVo?.let { parseJsonObject(it) }
        if (json != null) {
            data?.putFieldsByKey("cart_vip_high_ultron_key", json)
            data?.putBooleanFieldByKey("cart_vip_high_ultron_key", "show", true)
            data?.putFieldsByKey("cart_vip_short_ultron_key", json)
            data?.putBooleanFieldByKey("cart_vip_short_ultron_key", "show", true)
            postReload()
            guideVo = vipGuideVo
            // A sticky request made earlier by showSticky is honoured now that a guide exists.
            if (stickyPending) {
                stickyPending = false
                container?.setStickyTopVisibility(true)
            }
        }
        // Fields are cleared before "show" is set false so no old guide data remains, and dropping
        // guideVo makes both tap handlers return early.
        if (json == null) {
            data?.getComponent("cart_vip_high_ultron_key")?.fields?.clear()
            data?.putBooleanFieldByKey("cart_vip_high_ultron_key", "show", false)
            data?.getComponent("cart_vip_short_ultron_key")?.fields?.clear()
            data?.putBooleanFieldByKey("cart_vip_short_ultron_key", "show", false)
            guideVo = null
            container?.setStickyTopVisibility(false)
            postReload()
        }
    }

    fun registerEventHandlers() {
        // The context and guide are read when the event fires, not when the subscriber is
        // registered.
        val eventHandler = container?.containerUltronInstance?.eventHandler ?: return
        eventHandler.replaceSubscriber("klCartVipDetail") {
            showPointIconAction(container?.context, guideVo)
        }
        eventHandler.replaceSubscriber("klCartVipOpenCard") {
            openCardAction(container?.context, guideVo)
        }
    }

    /**
     * The pending flag is set first, so without a guide the request waits for updateVipGuide;
     * exposure is tracked only on a hidden-to-shown change, so repeated calls while visible do not
     * track again.
     */
    fun showSticky() {
        stickyPending = true
        guideVo ?: return
        val isShowing = container?.stickyTopVisibility ?: false
        if (!isShowing) {
            CartTrack.trackGuideCardExposure(null, guideVo?.utScm)
            container?.setStickyTopVisibility(true)
        }
    }

    fun clearStickyTop() {
        stickyPending = false
        container?.setStickyTopVisibility(false)
    }

    companion object {

        /**
         * Both actions return silently when the context or the guide is null, and the click is
         * tracked before navigating or showing the popup.
         */
        fun openCardAction(context: Context?, vo: VipGuideVo?) {
            context ?: return
            vo ?: return
            CartTrack.trackClickWithScm(context, "guide_card_opening_bar", "-", vo.utScm)
            // The skip-action extra is built from the button text and the scm and travels with the
            // route request.
            RouterInitializer.createRouter(context).url(vo.openCardUrl).putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                CartTrack.buildGuideSkipAction(
                    vo.openCardText,
                    vo.utScm
                )
            ).start()
        }

        fun showPointIconAction(context: Context?, vo: VipGuideVo?) {
            context ?: return
            vo ?: return
            val cartPageActionListener = SaveMoneyPopup(context, "cartPage")
            cartPageActionListener.show(vo.pointIconVo)
            CartTrack.trackClickWithScm(context, "guide_opencard_bar", null, vo.utScm)
        }
    }
}
