/*
 * Keeps a DX view and a native view of type T as children of this LinearLayout and shows one of
 * them while hiding the other. autoUpdateDXView is the entry point. When the subclass's dxStatus
 * switch is on, it creates the DX view on the first call or refreshes it on later calls. If the
 * switch is off, or creation or refresh fails, it falls back to getNativeView, which builds the
 * native view lazily. switchVisibility applies the chosen mode, stores it in mDXNativeStatus and
 * notifies the optional listener only on a change.
 */
package com.quanoto.base.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quanoto.base.util.ext.view.setGone
import com.quanoto.base.util.ext.view.setVisible
import com.taobao.android.dinamicx.DXRootView
import app.util.PreferenceUtils
import app.log2.ErrorReporter

abstract class DXNativeSwitchLayout<T : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defstyleattr: Int = 0
) : LinearLayout(context, attrs, defstyleattr) {

    /**
     * Receives the new mode, true for DX and false for native, and is called only when the mode
     * actually changes.
     */
    private var mOnSwitchListener: ((Boolean) -> Unit)? = null

    fun setOnSwitchListener(switchListener: (Boolean) -> Unit) {
        mOnSwitchListener = switchListener
    }

    enum class STATUS_DX_NATIVE {
        DX, NATIVE
    }

    abstract val mDXTag: String
    /**
     * Read at the start of every autoUpdateDXView call; false always leads to the native path.
     */
    abstract fun dxStatus(): Boolean

    /**
     * Set only by addDXView and cleared by removeDXView. Null makes the next autoUpdateDXView call
     * try to create a DX view.
     */
    private var mDXView: View? = null
    private var mNativeView: T? = null

    /**
     * 创建dx视图
     * 返回null表示不支持动态化，不会创建mDXView
     */
    abstract fun createDXView(): View?


    /**
     * 创建native的view
     * @return T native的View
     */
    abstract fun createNativeView(): T?

    /**
     * 刷新dx视图数据
     */
    abstract fun refreshDXView(): Boolean

    /**
     * 根据需求添加dx视图，如果dx渲染失败，会自动回退到native
     * 1. true    如果切换到mDX
     * 2. false   不切换到mDX
     */
    open fun autoUpdateDXView(): Boolean {
        if (dxStatus()) { //动态化开关
            // On the first attempt, stray DX children are cleared before creating a new view. A
            // null result from createDXView means DX is unsupported, and control falls through to
            // native.
            if (mDXView == null) {
                checkAndRemoveDXView()
                val view = createDXView()
                if (view != null) {//dx创建成功
                    addDXView(view)
                    switchVisibility(true)
                    return true
                }
            } else if (refreshDXView()) {//刷新dx数据
                switchVisibility(true)
                return true
            }
        }
        // Reached when the switch is off, creation returned null or refresh failed. For example,
        // with the switch on, mDXView set and refreshDXView returning false, the native view is
        // created if needed, the DX view is hidden and the result is false.
        getNativeView()
        switchVisibility(false)
        return false

    }

    /**
     * 检查并完成dx视图的清理，防止视图异常
     */
    private fun checkAndRemoveDXView() {
        // Removes and reports every DXRootView child. When the watermark preference is on, it also
        // removes any FrameLayout child that is not the native view.
        val count = this@DXNativeSwitchLayout.childCount
        for (pos in 1..count) {
            val child = this@DXNativeSwitchLayout.getChildAt(pos - 1)
            if (child is DXRootView) {
                removeView(child)
                ErrorReporter.upload(Exception("unwanted dx view in layout"))
            }
            if (isWatermarkEnabled()) {
                if (child != mNativeView && child is FrameLayout) {
                    removeView(child)
                    ErrorReporter.upload(Exception("unwanted dx view with watermark in layout"))
                }
            }
        }
    }

    /**
     * 检查并完成native视图的清理，防止视图异常
     */
    private fun checkAndRemoveNativeView() {
        // Removes and reports each child that is not a DXRootView, so the native view created next
        // is the only non-DX child.
        val count = this@DXNativeSwitchLayout.childCount
        for (pos in 1..count) {
            val child = this@DXNativeSwitchLayout.getChildAt(pos - 1)
            if (child !is DXRootView) {
                removeView(child)
                ErrorReporter.upload(Exception("unwanted native view found in layout，" + " or check whether your xml use merge"))
            }
        }
    }

    open fun switchVisibility(status: Boolean) {
        // Either view may be null; only the existing one is shown or hidden.
        if (status) {//只切换到dx
            mDXView?.apply {
                setVisible()
            }
            mNativeView?.apply {
                setGone()
            }
        }
        if (!status) {//只显示原生
            mNativeView?.apply {
                setVisible()
            }
            mDXView?.apply {
                setGone()
            }
        }
        // The comparison runs before the field is updated, so the listener fires only on a real
        // change. A first call with false stays silent because the field starts out false.
        if (mDXNativeStatus != status) {
            mOnSwitchListener?.invoke(status)
        }
        mDXNativeStatus = status
    }

    fun currentStatus() : Boolean{
        return mDXNativeStatus
    }

    private var mDXNativeStatus = false
    /**
     * 查找第一个非dx的子view
     * @return 返回native view
     */
    private fun findNativeView(): T? {
        val count = childCount
        for (pos in 1..count) {
            val child = getChildAt(pos - 1)
            if (child !is DXRootView) {
                return child as T
            }
        }
        return null
    }

    /**
     * 查找dx view
     */
    fun findDXView(): View? {
        val count = childCount
        for (pos in 1..count) {
            val child = getChildAt(pos - 1)
            if (child is DXRootView) {
                return child
            }
        }
        return null

    }

    /**
     * 获取native子view的接口
     * @return 返回native view
     */
    fun getNativeView(): T {
        // The native view is built and added once; later calls return the cached instance without
        // touching the children.
        var nativeView: T? = mNativeView
        if (nativeView == null) {
            checkAndRemoveNativeView()
            mNativeView = createNativeView()
            addView(mNativeView)
            nativeView = mNativeView!!
        }
        return nativeView
    }

    fun removeDXView() {
        removeView(mDXView)
        mDXView = null
    }

    fun addDXView(view: View) {
        mDXView = view
        addView(mDXView)
    }

    fun getDXView() : View? { return mDXView }

    /**
     * The swap happens only if dxView is the current DX view and the replacement is non-null.
     * Visibility is not reapplied to the new view.
     */
    fun replaceDXView(dxView: View?, newDxView: View?): Boolean {
        if (newDxView != null && dxView == mDXView) {
            removeDXView()
            addDXView(newDxView)
            return true
        }
        return false
    }

    companion object {
        fun isWatermarkEnabled(): Boolean {
            // Returns false when the preference has never been stored.
            return PreferenceUtils.getBoolean("ultron_water_mark", false)
        }
    }
}
