// Stand-in for the Alipay account SDK's shared sign-in store (the account SDK and its sign-in are not
// served). A sign-in stand-in never creates a session, so no sign-in record is ever stored or found.
package com.alipay.user.mobile.login.sso.impl;

import android.content.Context;

import com.alipay.user.mobile.login.sso.info.SsoLoginInfo;

public class SsoServiceImpl {
    private static final SsoServiceImpl INSTANCE = new SsoServiceImpl();

    public static SsoServiceImpl getInstance(Context context) {
        return INSTANCE;
    }

    public SsoLoginInfo fetchSsoLoginInfo() {
        return null;
    }
}
