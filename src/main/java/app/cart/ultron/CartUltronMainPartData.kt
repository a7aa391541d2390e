/*
 * Holds one cart goods entry together with its update listener, its list position (-1 when unset)
 * and a weak reference to its view holder.
 */
package app.cart.ultron

import com.quanoto.modules.cart.CartUpdateListener
import com.quanoto.modules.cart.adapter.holder.GoodsViewHolder
import com.quanoto.modules.cart.model.CartGoodsItem

import java.lang.ref.WeakReference

data class CartUltronMainPartData (
    var mGoodsItem: CartGoodsItem? = null,
    var mCartOperatedListener: CartUpdateListener? = null,
    var mPosition: Int = -1,
    var mHolder: WeakReference<GoodsViewHolder>? = null
)
