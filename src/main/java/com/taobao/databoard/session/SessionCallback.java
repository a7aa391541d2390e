/*
 * Lists the session operations that SessionUtil forwards: uid, token, login, logout and token
 * refresh.
 */
package com.taobao.databoard.session;

import android.content.Context;

public interface SessionCallback {
    String getUid();
    String getAccessToken();
    void startLoginActivity(Context context);
    void logout();
    void refreshToken(boolean flag);
}
