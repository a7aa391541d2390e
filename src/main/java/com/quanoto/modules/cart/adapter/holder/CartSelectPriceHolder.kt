/*
 * Binds one price row of a cart list: key and value labels parsed from HTML markup, and a radio
 * button checked from the model's selected flag. Tapping the button or anywhere on the row sends
 * the same action, code 0 with the row position, to the adapter host.
 */
package com.quanoto.modules.cart.adapter.holder

import android.text.Html
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.cart.model.CartGoodsPrice

@ItemBinding(model = CartGoodsPrice::class)
class CartSelectPriceHolder(view: View) : CommViewHolder<CartGoodsPrice>(view) {

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.quanoto_modules_cart_select_price_item
        }
    }

    override fun bindVM(cartGoodsPrice: CartGoodsPrice?, position: Int, host: CommAdapterHost?) {
        val pricePayWay: RadioButton = getView(R.id.price_selected) as RadioButton
        val priceKey: TextView = getView(R.id.price_key) as TextView
        val priceValue: TextView = getView(R.id.price_value) as TextView
        priceKey.text = Html.fromHtml(cartGoodsPrice?.priceKey)
        priceValue.text = Html.fromHtml(cartGoodsPrice?.priceValue)
        // A null model, or any selected value other than 1, leaves the button unchecked.
        pricePayWay.isChecked = cartGoodsPrice?.selected == 1

        pricePayWay.setOnClickListener { sendAction(host, position, 0) }
        itemView.setOnClickListener { sendAction(host, position, 0) }
    }
}
