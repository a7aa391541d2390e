/*
 * Hosts a Fragment inside a pop-up. It gives the render callback a new FrameLayout with a
 * generated id, then adds the fragment to that container through the activity's support
 * FragmentManager. The fragment is the one passed to the constructor or, if that is null, an
 * instance created by reflection from params.fragmentClass. onCreateView records the activity only
 * after the transaction succeeds, and onViewDetached acts only when that activity is recorded.
 * Render failures go to onRenderFailed with code 10015 or 10000.
 */
package com.taobao.android.abilitykit.ability.pop.render

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityError
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKFragmentParams

class AKFragmentPopRender<P : AKFragmentParams, CONTEXT : AKUIAbilityRuntimeContext>(private val fragment: Fragment?) :
    IAKPopRender<P, CONTEXT> {
    /**
     * Non-null only after a successful transaction in onCreateView; onViewDetached checks it to
     * decide whether there is anything to undo.
     */
    private var mActivity: FragmentActivity? = null
    private var mContentView: ViewGroup? = null
    private var mShowingFragment: Fragment? = null

    override fun onViewDetached(view: View) {
        if (mActivity != null) {
            if (mShowingFragment != null) {
                mActivity!!.supportFragmentManager.beginTransaction().q(mShowingFragment!!).j()
            }
            // Cleared so that a second detach does nothing until onCreateView runs again.
            mActivity = null
        }
    }

    override fun onCreateView(
        context: CONTEXT, params: P, view: View,
        callback: IAKPopRenderCallback
    ) {
        val contextActivity = context.context
        // Fragment transactions need a FragmentActivity, so any other context fails with 10015 and
        // no container is created.
        if (contextActivity is FragmentActivity) {
            // The generated id is the container id that the transaction below targets.
            val id = View.generateViewId()
            val layout = FrameLayout(contextActivity)
            layout.id = id
            mContentView = layout
            // The container is reported before the transaction runs, so a later exception calls
            // onRenderFailed after onRenderSuccess has already been called.
            callback.onRenderSuccess(layout)

            try {
                val transaction = contextActivity.supportFragmentManager
                    .beginTransaction()
                mShowingFragment = fragment
                    ?: Class.forName(params.fragmentClass).newInstance() as Fragment
                transaction.s(
                    id,
                    mShowingFragment!!,
                    FRAGMENT_TAG
                ).j()
                // Assigned last, so a failed transaction leaves detach with nothing to undo.
                mActivity = contextActivity
            } catch (e: ClassNotFoundException) {
                // Must stay before the Throwable catch, or a missing class would be reported as
                // 10000.
                val error = AKAbilityError(10015, "Fragment not found")
                callback.onRenderFailed(error, null)
            } catch (e: Throwable) {
                val error =
                    AKAbilityError(10000, "FragmentPop exp:" + e.message)
                callback.onRenderFailed(error, null)
            }
        } else {
            val error = AKAbilityError(10015, "Not FragmentActivity")
            callback.onRenderFailed(error, null)
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Does nothing before onCreateView has created the container.
        if (mContentView != null) {
            mContentView!!.requestLayout()
        }
    }

    override fun onBlockClose(json: JSONObject) {}
    override fun canContentViewScrollVertically(view: View, direction: Int): Boolean {
        return false
    }

    fun getMActivity(): FragmentActivity? {
        return mActivity
    }

    fun setMActivity(mActivity: FragmentActivity?) {
        this.mActivity = mActivity
    }

    fun getMContentView(): ViewGroup? {
        return mContentView
    }

    fun setMContentView(mContentView: ViewGroup?) {
        this.mContentView = mContentView
    }

    companion object {
        private const val FRAGMENT_TAG = "StdPopFragment"
    }
}
