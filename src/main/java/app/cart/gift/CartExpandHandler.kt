/*
 * Keeps cart sub-goods expanded across refreshes. An expand event sets the tapped component's
 * expand status to true and appends its ultron key to a list kept in GlobalStore.
 * restoreExpandStatus later walks that list and sets the status again on every matching collapsed
 * component. The handler only receives events after registerEventSubscriber has run, and it does
 * nothing while the container or data model is null.
 */
package app.cart.gift

import app.cart.getUltronKey
import app.util.GlobalStore
import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.taobao.android.ultron.datamodel.imp.DMComponent

class CartExpandHandler(
    private var container: KLDynamicContainerPlus?,
    private var dataModel: CartComponentManager?,
) {
    fun registerEventSubscriber() {
        // Returns without registering when the container, its ultron instance or that instance's
        // event handler is null.
        val eventHandler = container?.containerUltronInstance?.eventHandler ?: return
        eventHandler.replaceSubscriber(EVENT_TYPE_EXPAND, ::onSubGoodsExpand)
    }

    fun restoreExpandStatus() {
        // A missing list is created empty and stored, so a later expand event has a list to append
        // to even when nothing is restored.
        val expandedGifts = GlobalStore.getOrDefault<MutableList<String>?>(KEY_GLOBAL_CART_EXPAND_LIST, null)
            ?: mutableListOf<String>().also { GlobalStore.put(KEY_GLOBAL_CART_EXPAND_LIST, it) }
        // Candidates are matched by comparing each component's ultron key with every stored entry.
        // For example, stored ["a"] and a collapsed gift keyed "a" sets the status of "a" to true.
        dataModel?.allComponents?.filter { it.isExpandable() }?.let {
            for (title in expandedGifts) {
                for (component in it) {
                    if (getUltronKey(component) == title) {
                        dataModel?.putBooleanFieldByKey(title, KEY_CART_EXPAND_STATUS, true)
                    }
                }

            }
        }
    }

    /**
     * A component qualifies only if it has one of the three tags and its expand status reads
     * exactly false. A null receiver fails the tag test.
     */
    private fun DMComponent?.isExpandable(): Boolean {
        return (this?.tag == COMPONENT_TAG_UP_CHECKBOX || this?.tag == COMPONENT_TAG_DP_GOOD || this?.tag == COMPONENT_TAG_GIFT) &&
            dataModel?.getBooleanField(this, KEY_CART_EXPAND_STATUS) == false
    }

    private fun onSubGoodsExpand(event: UltronEvent?) {
        // Events whose component has no String ultronKey field are ignored, and nothing is
        // recorded for them.
        val title = event?.component?.fields?.get(KEY_GIFT_ULTRON_KEY) as? String ?: return
        dataModel?.updateBooleanField(title, KEY_CART_EXPAND_STATUS, true)
        val expandedGifts = GlobalStore.getOrDefault<MutableList<String>?>(KEY_GLOBAL_CART_EXPAND_LIST, null)
            ?: mutableListOf<String>().also { GlobalStore.put(KEY_GLOBAL_CART_EXPAND_LIST, it) }
        // Each expand appends, so a key expanded twice appears twice. Restoring it just sets true
        // again.
        expandedGifts.add(title)
    }

    companion object {
        private const val EVENT_TYPE_EXPAND = "klSubGoodsExpand"
        private const val KEY_GLOBAL_CART_EXPAND_LIST = "CartExpandGifts"
        private const val KEY_CART_EXPAND_STATUS = "expandStatus"
        private const val KEY_GIFT_ULTRON_KEY = "ultronKey"
        private const val COMPONENT_TAG_UP_CHECKBOX = "upSubGoods"
        private const val COMPONENT_TAG_DP_GOOD = "cartDpGoods"
        private const val COMPONENT_TAG_GIFT = "gift"
    }
}
