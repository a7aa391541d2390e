/*
 * Event type for after-sale events, adding nothing to BaseEvent.
 */
package com.quanoto.aftersale

import com.quanoto.modules.event.BaseEvent

class AfterSaleEvent : BaseEvent() {
    companion object
}
