/*
 * Shows the pop content inside a full-screen, focusable PopupWindow, either dropped below an
 * anchor view or placed at the window origin. It relies on the popup's own dismiss listener to run
 * the base dismissal handling.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams

class AKPopWindowPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext>:AKBasePopPresenter<PARAMS,CONTEXT>() {

    private var mPopupWindow: PopupWindow? = null

    override fun doDismiss() {
       // When the popup is not showing yet, the dismiss is retried on the main looper, reading
       // mPopupWindow again at that time.
       mPopupWindow?.run{
           if(isShowing){
               dismiss()
           }else{
               Handler(Looper.getMainLooper()).post {
                   mPopupWindow?.dismiss()
               }
           }
       }
    }

    override fun doShow(container: View, viewRoot: View?, viewAttachTo: View?, listener: IAkPopDismissListener) {
        val popupWindow = PopupWindow(mContext)
        popupWindow.apply {
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(null)
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        popupWindow.setWidth(-1)
        popupWindow.setHeight(-1)
        val frameLayout = FrameLayout(mContext)
        frameLayout.addView(container, params)
        popupWindow.contentView = frameLayout
        // Any dismissal of the popup, whether from doDismiss or from the popup itself, reaches
        // this listener and so unregisters the pop.
        popupWindow.setOnDismissListener {
          listener?.onDismiss(null)
        }
        try {
            if (viewAttachTo != null) {
                popupWindow.showAsDropDown(viewAttachTo)
            } else {
                popupWindow.showAtLocation((mContext as? Activity)?.window?.decorView ?: viewRoot, Gravity.NO_GRAVITY, 0, 0)
            }
        }catch (e: Exception){
        // 防止崩溃
        mPopupWindow = null
        // mPopupWindow is null at this point, so this call reaches a doDismiss that does nothing,
        // and the listener call below is what unregisters the pop.
        dismiss(null,false)
        listener?.onDismiss(null)
        return
        }
        // Stored only after a successful show, so a doDismiss before this point has no popup to
        // close.
        mPopupWindow = popupWindow
    }

    companion object

}
