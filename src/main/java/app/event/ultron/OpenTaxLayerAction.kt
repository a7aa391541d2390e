/*
 * On "klOpenTaxLayer", fastjson converts the field map into a Tax.TaxFloat and fills a TaxPopup
 * with it, passing null as the second argument. The popup is placed at the bottom of the decor
 * view, provided the context is an Activity.
 */
package app.event.ultron

import android.app.Activity
import android.view.Gravity
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.goodsdetail.model.Tax
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import app.popup2.TaxPopup

class OpenTaxLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val popup = TaxPopup(event.context)
            popup.fillTaxFloat(JSON.toJavaObject(idmEvent.fields, Tax.TaxFloat::class.java), null)
            ((event.context as? Activity)?.window)?.decorView?.let { decorView ->
                popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    override fun getContainerType(): String? {
        return "klOpenTaxLayer"
    }

    companion object
}
