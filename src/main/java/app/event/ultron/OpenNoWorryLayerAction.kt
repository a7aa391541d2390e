/*
 * On "klOpenNoWorryLayer", fastjson converts the entire field map into GoodsNoWorryNewFloatInfo,
 * which is bound to a NoWorryFloatPopup and shown at the bottom of the decor view. When the
 * context is not an Activity, the popup is built but never shown.
 */
package app.event.ultron

import android.app.Activity
import android.view.Gravity
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.goodsdetail.model.GoodsNoWorryNewFloatInfo
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import app.popup2.NoWorryFloatPopup

class OpenNoWorryLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val popup = NoWorryFloatPopup(event.context)
            popup.bindData(JSON.toJavaObject(idmEvent.fields, GoodsNoWorryNewFloatInfo::class.java))
            ((event.context as? Activity)?.window)?.decorView?.let { decorView ->
                popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    override fun getContainerType(): String? {
        return "klOpenNoWorryLayer"
    }

    companion object
}
