/*
 * For "klOpenTraceLayer", only the "floatView" object inside the fields is converted into a
 * TraceFloat. It is bound to a TraceFloatPopupWindow along with the raw "template" object and an
 * optional manager taken from the detail fragment. The popup is then shown at the bottom of the
 * decor view.
 */
package app.event.ultron

import android.app.Activity
import android.view.Gravity
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.model.TraceFloat
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import app.popup2.TraceFloatPopupWindow
import com.quanoto.goodsdetail.categorydetail.PelriToManagerProvider

class OpenTraceLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            // This is null unless the context is a GoodsDetailActivity whose fragment implements
            // PelriToManagerProvider. It is passed on either way.
            val pelriToManager = ((event.context as? GoodsDetailActivity)?.fragment as? PelriToManagerProvider)?.pelriToManager
            // A popup is created only when this conversion returns a non-null TraceFloat.
            // Otherwise the event is silently ignored.
            val tf = JSON.toJavaObject(idmEvent.fields.getJSONObject("floatView"), TraceFloat::class.java)
            // The template stays an untyped JSONObject and may be null. It is passed to bindData
            // as is.
            val template = idmEvent.fields.getJSONObject("template")
            tf?.let {
                val popup = TraceFloatPopupWindow(event.context)
                popup.bindData(it, template, pelriToManager)
                ((event.context as? Activity)?.window)?.decorView?.let { decorView ->
                    popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                }
            }
        }
    }

    override fun getContainerType(): String? {
        return "klOpenTraceLayer"
    }

    companion object
}
