/*
 * Event carrying an operation type; sendNewerGiftEvent builds one, sets optType and posts it on
 * the default EventBus for any subscribers.
 */
package com.quanoto.modules.main.model.newergift;

import com.quanoto.modules.event.BaseEvent;

import de.greenrobot.event.EventBus;

public class NewerGiftEvent extends BaseEvent {

    private static final long serialVersionUID = 8534152573693860138L;

    public static void sendNewerGiftEvent(int optType) {
        NewerGiftEvent event = new NewerGiftEvent();
        event.setOptType(optType);
        EventBus.getDefault().post(event);
    }
}
