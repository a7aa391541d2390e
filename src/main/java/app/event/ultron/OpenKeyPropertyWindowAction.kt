/*
 * Handles "KLOpenKeyPropertyPopWindow". fastjson converts the whole field map into a
 * KeyPropertyLayoutInfo, which is bound with the goods id to a new GoodsDetailKeyPropertyWindow.
 * The window is then placed at the bottom of the activity's decor view, and it only appears when
 * the context is an Activity.
 */
package app.event.ultron

import android.app.Activity
import android.view.Gravity
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.goodsdetail.model.GoodsDetailKeyPropertyInfo
import com.quanoto.goodsdetail.popup.GoodsDetailKeyPropertyWindow
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber

class OpenKeyPropertyWindowAction : KLBaseEventSubscriber() {

    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val window = GoodsDetailKeyPropertyWindow(event.context)
            val info = JSON.toJavaObject(idmEvent.fields, GoodsDetailKeyPropertyInfo.KeyPropertyLayoutInfo::class.java)
            // A missing goodsId falls back to 0L.
            window.bindLayout(info, idmEvent.fields.getLong("goodsId") ?: 0L)
            ((event.context as? Activity)?.window)?.decorView?.let { decorView ->
                window.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    override fun getContainerType(): String? {
        return "KLOpenKeyPropertyPopWindow"
    }

    companion object
}
