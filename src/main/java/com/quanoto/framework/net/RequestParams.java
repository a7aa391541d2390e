package com.quanoto.framework.net;

import android.text.TextUtils;

import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.spring.ui.login.LoginUtils;

/** The sign-in parameters that the other version's web pages and requests carry. */
public final class RequestParams {

    private RequestParams() {
    }

    /**
     * The signed-in URS account (id and token) encrypted into one value ("ursAuth"), for pages that
     * take the encrypted form; null when no one is signed in.
     */
    public static String getUrsAuth() {
        if (TextUtils.isEmpty(LoginUtils.ursId) || TextUtils.isEmpty(LoginUtils.ursToken)) {
            return null;
        }
        return LoginSession.encryptAuth(LoginUtils.ursId, LoginUtils.ursToken);
    }
}
