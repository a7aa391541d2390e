/*
 * Shows the pop content as a full-screen view added to the Activity's content, and closes it on
 * the back key. Closing removes the view and stops the key hook before the base dismissal handling
 * runs.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.utils.KeyHooker

class AKPopViewPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> :
    AKBasePopPresenter<PARAMS, CONTEXT>() {

    var mContainerView: View? = null

    override fun doDismiss() {
        mContainerView?.run {
            (parent as? ViewGroup)?.removeView(mContainerView)
        }
        mHooker?.stop()
        doOnDismiss()
    }

    override fun doShow(container: View, viewRoot: View?, viewAttachTo: View?,listener: IAkPopDismissListener) {
        // Only an Activity context can host the view; otherwise nothing is added and no key hook
        // is started.
        val activity = mContext as? Activity ?: return
        mContainerView = container
        activity.run {
            addContentView(container, ViewGroup.LayoutParams(-1, -1))
            val hooker = KeyHooker(window, object : KeyHooker.IKeyListener {
                override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                    // Back is consumed on both down and up so the Activity does not also handle
                    // it, but the animated dismiss starts only on up, once per press.
                    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            dismiss(null, true)
                        }
                        return true
                    }
                    return false
                }
            })
            hooker.startListening()
            mHooker = hooker
        }
    }

    var mHooker: KeyHooker? = null
}
