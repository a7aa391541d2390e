/*
 * Carries a Contact, a Serializable extra and BaseEvent's optType over greenrobot EventBus; post
 * fills a fresh event and sends it on the default bus.
 */
package com.quanoto.modules.event

import com.quanoto.modules.address.model.Contact
import de.greenrobot.event.EventBus
import java.io.Serializable

class AddressEvent : BaseEvent() {
    var mContact: Contact? = null

    var mExt: Serializable? = null

    companion object {
        fun post(Contact: Contact?, ext: Serializable?, optType: Int) {
            val event = AddressEvent()
            event.optType = optType
            event.mContact = Contact
            event.mExt = ext
            EventBus.getDefault().post(event)
        }
    }
}
