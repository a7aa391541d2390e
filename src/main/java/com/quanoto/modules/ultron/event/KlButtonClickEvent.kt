/*
 * Carries a button click's business type, arguments, context and DXEvent to EventBus subscribers;
 * sendEvent fills every lateinit field before posting, so handlers can read them without an
 * UninitializedPropertyAccessException.
 */
package com.quanoto.modules.ultron.event

import android.content.Context
import com.quanoto.modules.event.BaseEvent
import com.taobao.android.dinamicx.expression.event.DXEvent
import de.greenrobot.event.EventBus

class KlButtonClickEvent : BaseEvent() {

    lateinit var bizType: String
    lateinit var args: Array<*>
    lateinit var context: Context
    lateinit var dxEvent: DXEvent

    companion object {
        @JvmStatic
        fun sendEvent(bizType: String,
                      args: Array<*>,
                      context: Context,
                      dxEvent: DXEvent) {
            // A fresh instance per call, so each post carries its own values.
            val event = KlButtonClickEvent()
            event.bizType = bizType
            event.args = args
            event.context = context
            event.dxEvent = dxEvent
            EventBus.getDefault().post(event)
        }
    }
}
