package com.quanoto.base.push;

import com.quanoto.base.push.handler.NotificationPushHandler;
import com.quanoto.base.push.handler.PushHandler;

/** The handler the push channels' receivers hand their messages to. */
public final class PushHandlerHolder {
    public static PushHandler pushHandler = new NotificationPushHandler();

    private PushHandlerHolder() {
    }
}
