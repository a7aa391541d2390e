package com.quanoto.base.push.handler;

/**
 * Hears the token that a vendor push channel gives (or fails to give) when it registers: the
 * channel's type (1 Huawei, 2 Xiaomi, 5 vivo), whether it succeeded, and the token.
 */
public interface PushTokenCallback {
    void onToken(int type, boolean success, String token);
}
