/*
 * For "kLShowSaveMoneyDialog", fastjson converts the whole field map into a PointIconVo. That
 * object and the event context are handed to CartService.showPointIcon, with the service looked up
 * through ServiceRegistry.
 */
package app.event.ultron

import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.fastjson.JSON
import com.quanoto.modules.cart.CartService
import com.quanoto.modules.cart.model.PointIconVo
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import account.ServiceRegistry

class ShowSaveMoneyDialogAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val pointIconData = JSON.toJavaObject(idmEvent.fields, PointIconVo::class.java)
            ServiceRegistry.getService(CartService::class.java).showPointIcon(event.context, pointIconData)
        }
    }

    override fun getContainerType(): String? {
        return "kLShowSaveMoneyDialog"
    }

    companion object
}
