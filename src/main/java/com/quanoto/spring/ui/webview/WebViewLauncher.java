package com.quanoto.spring.ui.webview;

import android.content.Context;

import com.quanoto.common.utils.AppInfo;

/** The other version's web pages: what their start and their service share. */
public final class WebViewLauncher {

    private WebViewLauncher() {
    }

    /** Forgets the web pages' cookies (the sign-in of web pages included). */
    public static void clearCookies(Context context) {
        AppInfo.clearCookies(context);
    }
}
