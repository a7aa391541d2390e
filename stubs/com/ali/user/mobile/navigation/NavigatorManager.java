// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.navigation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.webview.WebViewActivity;

/** Opens the SDK's own pages. */
public class NavigatorManager {

    private static final NavigatorManager INSTANCE = new NavigatorManager();

    public static NavigatorManager getInstance() {
        return INSTANCE;
    }

    /** Opens the identity check the login answer asked for: its page address is the token. */
    public void navToVerificationPage(Activity activity, String verifyUrl, int site, String pageName) {
        if (activity == null || TextUtils.isEmpty(verifyUrl)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("UrlKey", verifyUrl);
        activity.startActivity(intent);
    }
}
