/*
 * Binds a CartComboItem to a CartUltronKeySwitchLayout whose native child is a combo header view.
 * That view is inflated from item_cart_combo_header, or built by createCartComboHeaderView when
 * the inflated root has another type. setData has no repeat guard: it rebinds on every non-null
 * call and requests a forced refresh before updating the view.
 */
package com.quanoto.modules.cart.widget.comboheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cart.createCartComboHeaderView
import app.util.ViewGuardHolder
import com.quanoto.R
import com.quanoto.base.util.ext.view.ViewExtKt.setGroupAttribute
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.cart.CartUpdateListener
import com.quanoto.modules.cart.model.CartComboItem
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout

class CartComboHeaderSwitchLayout : CartUltronKeySwitchLayout<CartComboHeaderView> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr) {
        setGroupAttribute(this, R.layout.cart_ultron_combo_header)
    }

    companion object {}

    override fun createNativeView(): CartComboHeaderView {
        val cartComboHeaderView = LayoutInflater.from(context).inflate(R.layout.item_cart_combo_header, this, false)
        // The safe cast yields null for any other root type, which triggers the factory fallback.
        return (cartComboHeaderView as? CartComboHeaderView) ?: createCartComboHeaderView(context)
    }

    private val mRepeatVisibilityHelper = ViewGuardHolder(this)

    fun setData(model: CartComboItem?, editMode: Int, cartOperatedListener: CartUpdateListener?, adapter: CommAdapterHost?) {

        // A null item returns at once, leaving the key and the content from the previous bind
        // untouched.
        if (model == null) {
            return
        }
        initialDefaultUltronHelper()
        // The key becomes null when cartCombo is null, but it is still assigned.
        mUltronKey = model.cartCombo?.ultronKey
        // Placed before autoUpdateDXView, so the update runs with the refresh already requested.
        setForceRefresh()
        autoUpdateDXView()
        autoJudgeAction {
            // The block forwards all four arguments unchanged.
            setData(model, editMode, cartOperatedListener, adapter)
        }
    }
}
