package com.quanoto.base.push.handler;

import com.quanoto.modules.push.model.PushMessageBody;

/** What the app does with a push message that a push channel's receiver parsed. */
public interface PushHandler {
    void handle(PushMessageBody body);
}
