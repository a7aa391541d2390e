/*
 * Provides a base for switch layouts whose DX tag comes from a settable ultron key. It overrides
 * the ultron data, edit, refresh and status hooks of CartDXNativeSwitchLayout so that each returns
 * null, false or nothing. Subclasses still supply their own native view type T.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.datamodel.imp.DMComponent

abstract class CartUltronKeySwitchLayout<T: View> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CartDXNativeSwitchLayout<T>(context, attrs, defStyleAttr) {
    /**
     * Public and mutable, and mDXTag reads it on every access, so a change is seen at once; null
     * yields an empty tag.
     */
    var mUltronKey: String? = null

    // Each ultron override below only reads the helper and returns an empty result.
    override fun createDXView(): View? {
        getMCartListFragmentUltronHelper()
        return null
    }

    /**
     * This method's own T shadows the class's view type T; the two are unrelated.
     */
    override fun <T> getUltronData(clazz: Class<T>): T? {
        getMCartListFragmentUltronHelper()
        return null
    }

    override fun getUltronData(): JSONObject? {
        getMCartListFragmentUltronHelper()
        return null
    }

    override fun <T> getUltronDataByKey(key: String?, clazz: Class<T>): T? {
        getMCartListFragmentUltronHelper()
        return null
    }

    /**
     * Computed on each read rather than fixed, unlike the constant tag in
     * CartSettlementSwitchLayout.
     */
    override val mDXTag: String
        get() = mUltronKey ?: ""

    override fun getUltronDataByKey(key: String?): Any? {
        getMCartListFragmentUltronHelper()
        return null
    }

    override fun editUltronData(key: String?, editData: Any?): DMComponent? {
        getMCartListFragmentUltronHelper()
        return null
    }

    override fun refreshDXView(): Boolean {
        getMCartListFragmentUltronHelper()
        return false
    }

    override fun editUltronDataAndRefresh(key: String?, editData: Any?) {
        getMCartListFragmentUltronHelper()
    }

    override fun editUltronBooleanAndRefresh(key: String?, editData: Boolean?) {
        getMCartListFragmentUltronHelper()
    }

    override fun setForceRefresh() {
        getMCartListFragmentUltronHelper()
    }

    override fun dxStatus(): Boolean {
        getMCartListFragmentUltronHelper()
        return false
    }
}
