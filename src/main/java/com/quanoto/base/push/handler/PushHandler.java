package com.quanoto.base.push.handler;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.modules.push.model.PushMessageBody;

/** What the app does with a push message that a push channel's receiver parsed. */
public interface PushHandler {
    void handle(PushMessageBody body);

    /**
     * Opens what a tapped notice of a push channel points to: the target that
     * {@link PushMessageParser#toTarget} made of its message.
     */
    void open(Context context, Bundle target);
}
