/*
 * Gives cart widgets a base over DXNativeSwitchLayout whose own members return fixed defaults: no
 * DX status, no DX view, null data lookups and no-op edits. Subclasses supply the Ultron data
 * accessors. getUltronBooleanSafe and autoJudgeAction build their results on whatever those
 * overrides return.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.log2.ErrorReporter
import com.alibaba.fastjson.JSONObject
import com.quanoto.base.ui.layout.DXNativeSwitchLayout
import com.quanoto.modules.cart.CartTrackParams
import com.taobao.android.ultron.datamodel.imp.DMComponent

abstract class CartDXNativeSwitchLayout<T : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : DXNativeSwitchLayout<T>(context, attrs, defStyle) {
    override fun dxStatus(): Boolean = false

    override fun refreshDXView(): Boolean = false

    override fun createDXView(): View? = null

    open fun setForceRefresh() = Unit

    open fun getUltronData(): JSONObject? = null

    open fun <T> getUltronData(clazz: Class<T>): T? = null

    open fun editUltronData(key: String?, value: Any?): DMComponent? {
        return null
    }

    open fun editUltronDataAndRefresh(
        key: String?, value: Any?
    ) = Unit

    open fun editUltronBooleanAndRefresh(key: String?, value: Boolean?) = Unit

    open fun getUltronDataByKey(key: String?): Any? = null

    open fun <T> getUltronDataByKey(key: String?, clazz: Class<T>): T? = null

    /**
     * Tries the key as Boolean, then Int, then Double, and the first non-null lookup decides:
     * true, nonzero or non-0.0 gives true. For example, if the Boolean lookup is null and the Int
     * lookup returns 2, the result is true. All-null lookups or any exception give default; with
     * the base lookups that is always default.
     */
    open fun getUltronBooleanSafe(key: String?, default: Boolean = false): Boolean = try {
        getUltronDataByKey(key, Boolean::class.javaObjectType)?.let {
            it != false
        } ?: getUltronDataByKey(key, Int::class.javaObjectType)?.let {
            it != 0
        } ?: getUltronDataByKey(key, Double::class.javaObjectType)?.let {
            it != 0.0
        } ?: default
    } catch (e: Exception) {
        default
    }

    /**
     * currentStatus is read once. When it is true, only actionDX runs, and nothing runs if
     * actionDX is null. When it is false, actionNative runs with getNativeView() as receiver.
     */
    open fun autoJudgeAction(
        actionDX: (() -> Unit)? = null, actionNative: (T.() -> Unit)
    ) {
        val status = currentStatus()
        if (status && actionDX != null) actionDX()
        if (!status) actionNative(getNativeView())
    }

    /////////////////////////////// Helper ///////////////////////////////
    private var mCartListFragmentUltronHelper: CartTrackParams? = null

    fun initialDefaultUltronHelper() = Unit

    fun getMCartListFragmentUltronHelper(): CartTrackParams? = null

    fun setMCartListFragmentUltronHelper(cartListFragmentUltronHelper: CartTrackParams?) = Unit

    fun setCartListFragmentUltronHelper(cartListFragmentUltronHelper: CartTrackParams?) {
        // Ignores its argument and reports a Throwable on every call.
        ErrorReporter.upload(Throwable("ultron error : cartListFragmentUltronHelper null"))
    }
}
