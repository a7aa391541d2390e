package com.quanoto.spring.ui.login;

import android.content.Context;

import com.quanoto.spring.ui.webview.WebViewLauncher;

/**
 * Logs the account out on this device: the login state (token, user id, names) is dropped, in
 * memory and saved, and so are the web pages' cookies, which hold their sign-in.
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    public static void logout(Context context, LogoutCallback callback) {
        LoginUtils.clearUserInfo(context);
        WebViewLauncher.clearCookies(context);
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }
}
