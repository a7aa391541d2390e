/*
 * Binds CartGoods to a CartUltronKeySwitchLayout whose native child is inflated from
 * item_cart_goods_activity, or else built by a factory. setData tags the view with the goods and
 * skips a repeat of the same instance. It then takes the goods' alert ultron key and hands the
 * base class a block that calls simpleSetup with the remaining arguments.
 */
package com.quanoto.modules.cart.widget.alert

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cart.createCartGoodsActivityView
import app.util.ViewGuardHolder
import com.quanoto.R
import com.quanoto.base.util.ext.view.ViewExtKt.setGroupAttribute
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.widget.CartGoodsActivityView
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout

class CartAlertSwitchLayout : CartUltronKeySwitchLayout<CartGoodsActivityView> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr) {
        // Registers the common-goods group layout on this view during construction, after the base
        // constructor has run.
        setGroupAttribute(this, R.layout.cart_ultron_group_name_common_goods)
    }

    companion object {}

    override fun createNativeView(): CartGoodsActivityView {
        // Inflated without attaching to this layout. If the root is not a CartGoodsActivityView,
        // the safe cast yields null and createCartGoodsActivityView supplies one.
        val cartGoodsItem = LayoutInflater.from(context).inflate(R.layout.item_cart_goods_activity, this, false)
        return (cartGoodsItem as? CartGoodsActivityView) ?: createCartGoodsActivityView(context)
    }

    private val mRepeatVisibilityHelper = ViewGuardHolder(this)

    /**
     * The guard compares only model. A repeat call with the same goods but a different goodsItem,
     * cartEmpty or editMode returns before simpleSetup is reached.
     */
    fun setData(model: CartGoods?, goodsItem: CartGoodsItem?, cartEmpty: Boolean, editMode: Int) {
        val helper = mRepeatVisibilityHelper
        setTagValue(helper.view, model)
        val guard = helper.guard
        // Skip rebinding when the same goods are set again
        if (guard.isSet && guard.value === model) {
            return
        }
        guard.value = model
        guard.isSet = true

        model?.let {
            initialDefaultUltronHelper()
            mUltronKey = model.alertUltronKey
            autoUpdateDXView()
            autoJudgeAction {
                // The arguments are reordered here: editMode comes before goodsItem and cartEmpty.
                simpleSetup(model, editMode, goodsItem, cartEmpty)
            }
        }

    }
}
