/*
 * Posts the "klUnfoldEffect" event on the default EventBus as a DXMessage. The message carries
 * what code 7, the unfold flag as arg1, and the sending context's hash code.
 */
package app.event.ultron

import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.goodsdetail.pelrito.msg.DXMessage
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import de.greenrobot.event.EventBus

class UnfoldEffectAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            // An isUnfold that is absent or not an Int gives null, which becomes 0 below.
            val isUnfold = idmEvent.fields["isUnfold"] as? Int
            val msg = DXMessage()
            msg.mWhat = 7
            msg.mArg1 = isUnfold ?: 0
            msg.hashCode = event.context.hashCode()
            EventBus.getDefault().post(msg)
        }
    }

    override fun getContainerType(): String? {
        return "klUnfoldEffect"
    }

    companion object
}
