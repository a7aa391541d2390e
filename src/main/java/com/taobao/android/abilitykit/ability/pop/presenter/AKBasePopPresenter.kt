/*
 * Coordinates showing and dismissing pop-ups by registering each presenter under its pop id in a
 * PopManager. A later show with the same id, or a static dismissById call, can then find it.
 * show() records the id and context and replaces any earlier presenter with that id. It then
 * builds the content view through the container and render, and hands it to the subclass's doShow
 * with a listener that routes back to doOnDismiss. Dismissal goes either straight to the
 * subclass's doDismiss or through the container's animation, whose end callback calls doDismiss;
 * subclasses then reach doOnDismiss, which unregisters the pop and notifies the outside listener.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.R
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.ability.pop.render.AKPopContainer
import com.taobao.android.abilitykit.ability.pop.render.IAKPopContainer
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender

abstract class AKBasePopPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> :
    IAKPopPresenter<PARAMS, CONTEXT>, IAKPopContainer.Callback {

    private var mAkContext: CONTEXT? = null

    private var mRender: IAKPopRender<PARAMS, CONTEXT>? = null

    private var mPopId: String? = null

    private var mResultData: JSONObject? = null

    /**
     * Unregisters only if the map still points at this instance, so a presenter replaced by a
     * newer one with the same id cannot remove its successor; then it passes the stored result
     * data to the listener set by setOnDismissListener.
     */
    fun doOnDismiss() {
        if (mPopId != null) {
            val popMap = getPopMgr(mAkContext?.context).popMap
            if (popMap[mPopId!!] === this) popMap.remove(mPopId!!)
        }
        mListener?.onDismiss(mResultData)
    }

    /**
     * The result is stored first so that doOnDismiss can report it; the animated path needs a
     * container, created in show or supplied by setContainer.
     */
    override fun dismiss(resultData: JSONObject?, isAnimation: Boolean) {
        mResultData = resultData
        if (isAnimation) {
            mContainer!!.doDismissAnimation()
        } else {
            doDismiss()
        }
    }

    override fun onDismissAnimationEnd() {
        doDismiss()
    }

    override fun show(akContext: CONTEXT, params: PARAMS, viewAttachTo: View?, index: Int) {
        mPopId = params.popId
        mAkContext = akContext
        // Without a context nothing is registered or shown, although the pop id and runtime
        // context have already been recorded.
        mContext = akContext.context ?: return
        getPopMgr(mContext).run {
            // The old presenter is removed before it is dismissed, so its doOnDismiss finds no
            // entry matching itself and leaves the new registration below untouched.
            val oldPopPresenter = popMap.remove(params.popId)
            if (oldPopPresenter != null) {
                oldPopPresenter.dismiss(null, false)
            }
            popMap[params.popId] = this@AKBasePopPresenter
            lastPopId = params.popId
        }
        if (mContainer == null) {
            mContainer = AKPopContainer(mContext!!)
        }
        var listener:IAkPopDismissListener
        var callback = object : IAKPopContainer.Callback {
            override fun onDismissAnimationEnd() {
                doDismiss()
            }
        }
        // 这里当动画结束后回调对立面进行取消显示操作
        val container = mContainer!!.onCreateView(akContext, params, viewAttachTo,  callback, mRender!!)
        listener = object :IAkPopDismissListener{
            override fun onDismiss(resultData: JSONObject?) {
                doOnDismiss()
            }
        }

        doShow(container, akContext.view, viewAttachTo, listener)
    }

    override fun changeSize(width: Float, height: Float) {
        mContainer?.changeSize(width, height)
    }

    abstract fun doDismiss()

    abstract fun doShow(container: View, viewRoot: View?, viewAttachTo: View?  ,listener: IAkPopDismissListener)

    private var mListener: IAkPopDismissListener? = null

    override fun setOnDismissListener(listener: IAkPopDismissListener) {
        mListener = listener
    }

    private var mContainer: IAKPopContainer<PARAMS, CONTEXT>? = null

    fun setContainer(container: IAKPopContainer<PARAMS, CONTEXT>) {
        mContainer = container
    }

    fun setRender(render: IAKPopRender<PARAMS, CONTEXT>) {
        mRender = render
    }

    var mContext: Context? = null

    class PopManager {
        var popMap = mutableMapOf<String, AKBasePopPresenter<*, *>>()
        @JvmField
        var lastPopId: String? = null
    }

    companion object {
        private var gPopMgr: PopManager = PopManager()

        /**
         * Keeps one PopManager per Activity as a tag on its decor view, so pop ids are scoped to
         * that window; a null or non-Activity context falls back to the shared gPopMgr.
         */
        private fun getPopMgr(context: Context?): PopManager {
            return (context as? Activity)?.window?.decorView?.run {
                (getTag(R.id.uuid_append_tag_id) as? PopManager) ?: PopManager().also {
                    setTag(R.id.uuid_append_tag_id, it)
                }
            } ?: gPopMgr
        }

        @JvmStatic
        fun dismissById(context: AKAbilityRuntimeContext, popId: String?, resultData: JSONObject?): Boolean {
            val popMgr: PopManager = getPopMgr(context.context)
            val popMap = popMgr.popMap
            // A null popId falls back to the last shown id; lastPopId is not cleared on dismiss,
            // so it may name a pop already removed, which yields false.
            val key: String = popId ?: (popMgr.lastPopId ?: return false)
            // The entry is removed before the animated dismiss starts, so the later doOnDismiss
            // identity check finds nothing left to remove.
            val remove = popMap.remove(key)
            remove?.dismiss(resultData, true)
            return remove != null
        }

        @JvmStatic
        fun getPopPresenter(context: Context?, popId: String?): AKBasePopPresenter<*, *>? {
            val popMgr: PopManager = getPopMgr(context)
            val key: String = popId ?: (popMgr.lastPopId ?: return null)
            return popMgr.popMap[key]
        }
    }
}
