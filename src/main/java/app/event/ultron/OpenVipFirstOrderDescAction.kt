/*
 * Converts the event fields into a VipFirstOrderLayout and binds it to a VipFirstOrderView built
 * with the account_dialog_sheet style. The view is opened with show(), so unlike the popup-window
 * actions it needs no decor view anchor.
 */
package app.event.ultron

import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.goodsdetail.model.VipFirstOrder
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import app.popup.VipFirstOrderView

class OpenVipFirstOrderDescAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val vipFirstOrderLayout = JSON.toJavaObject(idmEvent.fields, VipFirstOrder.VipFirstOrderLayout::class.java)
            val popup = VipFirstOrderView(event.context, R.style.account_dialog_sheet)
            popup.bindFirstOrder(vipFirstOrderLayout)
            popup.show()
        }
    }

    override fun getContainerType(): String? {
        return "klOpenVipFirstOrderDesc"
    }

    companion object
}
