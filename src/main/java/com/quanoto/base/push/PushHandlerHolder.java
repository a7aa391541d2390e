package com.quanoto.base.push;

import android.text.TextUtils;

import com.quanoto.base.push.handler.NotificationPushHandler;
import com.quanoto.base.push.handler.PushHandler;
import com.quanoto.base.push.handler.PushTokenCallback;
import com.quanoto.modules.push.pushservice.PushBindManager;

/**
 * The handler the push channels' receivers hand their messages to, and the callback they report
 * their channel's token to: a token that a channel gave binds to the account.
 */
public final class PushHandlerHolder {
    public static PushHandler pushHandler = new NotificationPushHandler();

    public static PushTokenCallback tokenCallback = new PushTokenCallback() {
        @Override
        public void onToken(int type, boolean success, String token) {
            if (success && !TextUtils.isEmpty(token)) {
                PushBindManager.bindToken(type, token);
            }
        }
    };

    private PushHandlerHolder() {
    }
}
