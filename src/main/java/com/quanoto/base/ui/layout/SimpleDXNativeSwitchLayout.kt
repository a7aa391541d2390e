/*
 * Builds on DXNativeSwitchLayout for native-only use. Its overrides keep the DX switch off and
 * never create or refresh a DX view, so unless a subclass overrides them, autoUpdateDXView always
 * settles on the native view. It inflates a layout resource into itself during construction.
 * autoJudgeAction runs caller code for whichever mode is current.
 */
package com.quanoto.base.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.quanoto.base.util.ext.view.inflateInto
import app.log2.ErrorReporter
import app.ultron.presenter.UltronSwitchHelper

abstract class SimpleDXNativeSwitchLayout<T : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defstyleattr: Int = 0
) : DXNativeSwitchLayout<T>(context, attrs, defstyleattr) {

    private var mUltronSwitchHelper: UltronSwitchHelper? = null

    fun getMUltronSwitchHelper(): UltronSwitchHelper? {
        return null
    }

    fun setMUltronSwitchHelper(switchHelper: UltronSwitchHelper?) {
    }

    fun setUltronSwitchHelper(switchHelper: UltronSwitchHelper?) {
        ErrorReporter.upload(Throwable("ultron error : cartListFragmentUltronHelper null"))
    }

    init {
        // Runs during construction, before any subclass property initialisers.
        inflateInto(2131494395)
    }

    open fun autoJudgeAction(dxAction: (() -> Unit)? = null, actionNative: (T) -> Unit) {
        // The mode is read once, so at most one action runs. A null dxAction makes DX mode a
        // no-op, and native mode creates the native view if it does not exist yet.
        val status = currentStatus()
        if (status) {
            dxAction?.invoke()
        }
        if (!status) {
            actionNative.invoke(getNativeView())
        }
    }

    /**
     * 如果不是dx视图 就没有动态化
     *
     * 如果需要增加原生如何判断，需要override
     */
    override fun createDXView() : View? {
        return null
    }

    override fun dxStatus(): Boolean {
        return false
    }

    override fun refreshDXView() : Boolean {
        return false
    }
}
