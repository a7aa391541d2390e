/*
 * Builds and posts order events on the default EventBus: the two-argument sendEvent delegates with
 * actionType 0, the three-argument one fills a new instance, and the single-argument one only
 * posts.
 */
package com.quanoto.modules.ultron.event

import com.quanoto.modules.event.BaseEvent
import de.greenrobot.event.EventBus
import java.util.HashMap

class UltronOrderEvent : BaseEvent() {
    /**
     * Defaults to 0, the value the two-argument sendEvent passes.
     */
    var actionType: Int = 0
    var extraMap: HashMap<Any, Any>? = null

    companion object {
        @JvmStatic
        fun sendEvent(optType: Int, actionType: Int, event: Any?) {
            val ultronOrderEvent = UltronOrderEvent()
            ultronOrderEvent.setOptType(optType)
            ultronOrderEvent.actionType = actionType
            ultronOrderEvent.setEvent(event)
            sendEvent(ultronOrderEvent)
        }

        @JvmStatic
        fun sendEvent(optType: Int, event: Any?) {
            sendEvent(optType, 0, event)
        }

        @JvmStatic
        fun sendEvent(event: UltronOrderEvent) {
            EventBus.getDefault().post(event)
        }
    }
}
