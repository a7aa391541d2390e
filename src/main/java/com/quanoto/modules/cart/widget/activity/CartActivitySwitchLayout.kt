/*
 * Binds a CartActivityItem to a CartUltronKeySwitchLayout whose native child is a full-width,
 * white CartActivityView. setData first tags the view with the item and returns early if it is the
 * same instance as last time. Otherwise it sets the ultron key from the item, then runs the base
 * class's update step and action step, in that order.
 */
package com.quanoto.modules.cart.widget.activity

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import app.util.ViewGuardHolder
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.model.CartActivityItem
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout

class CartActivitySwitchLayout : CartUltronKeySwitchLayout<CartActivityView> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr)

    companion object {}

    /**
     * Width matches the parent and height wraps the content; the white background is set on the
     * child view.
     */
    override fun createNativeView(): CartActivityView {
        return CartActivityView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundColor(Color.WHITE)

        }
    }


    private val mRepeatVisibilityHelper = ViewGuardHolder(this)

    fun setData(model: CartActivityItem?) {
        val helper = mRepeatVisibilityHelper
        // The tag is written before the guard check, so it holds the latest item even when
        // rebinding is skipped.
        setTagValue(helper.view, model)
        val guard = helper.guard
        // Skip rebinding when the same item is set again
        if (guard.isSet && guard.value === model) {
            return
        }
        // The item is stored before the null check, so setting null twice returns early the second
        // time. The test is identity, so an equal but distinct item still rebinds.
        guard.value = model
        guard.isSet = true

        model?.let {
            initialDefaultUltronHelper()
            mUltronKey = model.ultronKey
            autoUpdateDXView()
            autoJudgeAction {
                setData(model)
            }
        }

    }
}
