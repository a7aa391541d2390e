/*
 * Picks between a dynamic (DX) rendering and a native CartMainPartView for the cart's settlement
 * section. setData asks the base class's autoUpdateDXView() which path applies, but the DX branch
 * does nothing here, so data reaches only the native view. dxStatus, createDXView and
 * refreshDXView each call getMCartListFragmentUltronHelper() and then report false or null.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.cart.createCartMainPartView
import com.quanoto.R
import com.quanoto.base.util.ext.view.ViewExtKt.setGroupAttribute
import app.cart.ultron.CartUltronMainPartData

/**
 * 结算部分视图切换Layout
 */
class CartMainPartSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CartDXNativeSwitchLayout<CartMainPartView>(context, attrs, defStyleAttr) {

    var mUltronKey: String? = null
    override val mDXTag: String = "cartSettlement"

    init {
        setGroupAttribute(this, R.layout.cart_main_part_switch_layout)
    }

    fun setData(mainPart: CartUltronMainPartData?, isFinal: Boolean, position: Int) {
        if (autoUpdateDXView()) {
            // DX渲染
        } else {
            getNativeView().setData(mainPart, isFinal, position)
        }
    }

    override fun dxStatus(): Boolean {
        getMCartListFragmentUltronHelper()
        return false
    }

    override fun createDXView(): View? {
        // 先返回null
        getMCartListFragmentUltronHelper()
        return null
    }

    override fun createNativeView(): CartMainPartView {
        val layoutView =
            LayoutInflater.from(context).inflate(R.layout.cart_main_part_view, this, false)
        // If the inflated root is not a CartMainPartView, createCartMainPartView(context) builds
        // one, so a different root type still yields a usable view.
        return layoutView as? CartMainPartView ?: createCartMainPartView(context)
    }

    override fun refreshDXView(): Boolean {
        // 先返回false
        getMCartListFragmentUltronHelper()
        return false
    }
}
