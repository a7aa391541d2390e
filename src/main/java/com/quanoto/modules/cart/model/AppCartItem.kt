/*
 * Models one cart entry that carries goods or combo data. Entries order by sort, then by add time.
 * Changes to the selection are reported to InvalidGoodsManager.
 */
package com.quanoto.modules.cart.model

import com.quanoto.modules.cart.InvalidGoodsManager
import java.io.Serializable

data class AppCartItem(
    var itemType: Int = 0,
    var cartGoods: CartGoods? = null,
    var cartCombo: CartCombo? = null,
    var cartRegionId: String? = null,
    var errTag: String? = null,
    var sort: Int = 0,
    var popupSelected: Int = 0,
    var addCartTime: Long = 0
) : Serializable, Comparable<AppCartItem> {
    /**
     * This is declared in the body, not the constructor, so equals, hashCode and copy ignore it.
     * The setter notifies only when the value actually changes.
     */
    var isSelected = false
        set(selected) {
            if (field != selected) {
                field = selected
                InvalidGoodsManager.notifyInvalidGoodsChanged(this, selected)
            }
        }

    // Higher sort comes first; on equal sort, earlier addCartTime comes first.
    override fun compareTo(other: AppCartItem) =
        when (sort) {
            // Example: a sort of 5 compared against 3 gives 3 - 5 = -2, which places this item
            // first.
            other.sort ->
                if (addCartTime == other.addCartTime) 0 else if (addCartTime > other.addCartTime) 1 else -1
            else -> other.sort - sort
        }

    fun isPopupSelected() = popupSelected == 1

    companion object {
        private const val serialVersionUID = -1874720911333248205L
    }
}
