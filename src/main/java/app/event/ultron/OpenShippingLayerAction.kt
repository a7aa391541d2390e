/*
 * On "klOpenShippingLayer", fastjson converts the full field map into a PostageIllustrate, which
 * is bound to a PostageIllustratePopup. The popup is placed at the bottom of the activity's decor
 * view and is only shown when the context is an Activity.
 */
package app.event.ultron

import android.app.Activity
import android.view.Gravity
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.goodsdetail.model.PostageIllustrate
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import app.popup2.PostageIllustratePopup

class OpenShippingLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val popup = PostageIllustratePopup(event.context)
            popup.bindIllustrate(JSON.toJavaObject(idmEvent.fields, PostageIllustrate::class.java))
            ((event.context as? Activity)?.window)?.decorView?.let { decorView ->
                popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    override fun getContainerType(): String? {
        return "klOpenShippingLayer"
    }

    companion object
}
