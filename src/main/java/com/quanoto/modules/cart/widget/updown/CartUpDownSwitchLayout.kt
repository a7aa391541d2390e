/*
 * Binds a cart goods item into a switch layout that shows either dynamic content keyed by the
 * item's ultronKey or a native CartUpDownView. setData first stores the model as the view tag,
 * then skips all work when the very same instance arrives again. Otherwise it records the model,
 * loads the key and holder, and refreshes the dynamic view. It then hands autoJudgeAction two
 * actions: one expands gifts, the other binds the native view through a fresh
 * CartGoodsUpDownBinder. expandStatus reads the same flag from whichever side currentStatus()
 * selects.
 */
package com.quanoto.modules.cart.widget.updown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cart.expandGiftsIfNeeded
import app.cart.createCartUpDownView
import com.quanoto.base.util.ext.view.ViewExtKt.setGroupAttribute
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.CartUpdateListener
import com.quanoto.modules.cart.adapter.holder.GoodsUpDownViewHolder
import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout
import app.util.ViewGuardHolder
import com.quanoto.R

class CartUpDownSwitchLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CartUltronKeySwitchLayout<CartUpDownView>(context, attributeSet, defStyleAttr) {
    /**
     * The holder from the last bind with a non-null model; a null model leaves it unchanged.
     */
    var mHolder: GoodsUpDownViewHolder? = null
    private val mRepeatVisibilityHelper = ViewGuardHolder(this)

    fun setData(holder: GoodsUpDownViewHolder?, model: CartGoodsItem?, context: Context?, cartEmpty: Boolean, editMode: Int, operatedListener: CartUpdateListener?) {
        setTagValue(mRepeatVisibilityHelper.view, model)
        // Skip rebinding when the same item is set again
        val lastValue = mRepeatVisibilityHelper.guard
        // Identity check (!==), not equals, so an equal but distinct item object still rebinds; a
        // null model is recorded as the last value but binds nothing.
        if (!lastValue.isSet || lastValue.value !== model) {
            lastValue.value = model
            lastValue.isSet = true
            if (model != null) {
                initialDefaultUltronHelper()
                val goods = model.goods
                // A null goods leaves mUltronKey null.
                mUltronKey = goods?.ultronKey
                mHolder = holder
                autoUpdateDXView()
                autoJudgeAction({
                    expandGiftsIfNeeded(this@CartUpDownSwitchLayout)
                }, {
                    // The native branch builds a new binder on every bind, using the view returned
                    // by getNativeView().
                    val binder = CartGoodsUpDownBinder(holder, this@CartUpDownSwitchLayout.getNativeView(), model, context, cartEmpty, editMode)
                    binder.bind(operatedListener)
                })
            }
        }
    }

    override fun createNativeView(): CartUpDownView {
        // If the inflated root is not a CartUpDownView, the safe cast gives null and the view is
        // built in code instead, so this never throws a cast error.
        return LayoutInflater.from(getContext()).inflate(R.layout.cart_up_down_switch_layout_2, this, false) as? CartUpDownView
            ?: createCartUpDownView(context)
    }

    /**
     * When currentStatus() is true, the value is the "expandStatus" key of the dynamic data;
     * otherwise it comes from the native view.
     */
    val expandStatus: Boolean
        get() = if (currentStatus()) getUltronBooleanSafe("expandStatus")
        else getNativeView().expandStatus

    init {
        setGroupAttribute(this, R.layout.cart_up_down_switch_layout)
    }

    companion object
}
