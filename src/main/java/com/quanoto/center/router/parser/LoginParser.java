/*
 * Handles internal-host login links by starting the account flow and, after a successful login,
 * routing to the target url that WebUrlHelper extracts. Only WebViewListener contexts lead to a
 * login; other contexts are tracked and get EmptyIntent.INSTANCE. lastClickTime and clickCount
 * persist across calls on the same instance to detect two resolves within 600 ms. On the second of
 * these, login is deferred until an account success callback fires.
 */
package com.quanoto.center.router.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.AppContextHolder;

import app.util.UrlUtils;

import app.share5.WebUrlHelper;

import app.webview2.WebViewListener;

import router.RouterInitializer;

class LoginParser implements RouterParser {

    public LoginParser() {}

    @Override
    public boolean accepts(Uri uri) {
        String url = uri.toString();
        return UrlUtils.isInternalHost(url) && url.contains("login.html");
    }

    public long lastClickTime = 0;
    public long clickCount = 0;

    @Override
    public Intent resolve(final Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("LoginParser").commit());
        final String url = WebUrlHelper.getTargetUrl(uri.toString());
        if (context instanceof WebViewListener) {
            long now = SystemClock.elapsedRealtime();
            // Example: with lastClickTime at 0, the first call sees a large interval, resets the
            // count and logs in with clickCount at 1. A second call 300 ms later keeps the count,
            // reaches 2 and takes the deferred branch, which resets the count to 0.
            long interval = now - lastClickTime;

            lastClickTime = now;
            if (interval > 600) {
                clickCount = 0;//连续两个点击事件间隔太长
            }

            clickCount++;

            if (clickCount >= 2) {
                clickCount = 0;
                TrackHelper.sendMonitorWithExt(AppContextHolder.appContext, "Login.LoginParser", "logoutImmediately", url, null, null, null, false);
                // On this path no account action starts now; startLogin runs only when a login
                // success is reported to the registered listener.
                ServiceRegistry.getService(AccountService.class).addLoginSuccessListener(new AccountService.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        startLogin(context, url);
                    }
                });

                return EmptyIntent.INSTANCE;
            } else {
                startLogin(context, url);
            }
        }
        return EmptyIntent.INSTANCE;
    }

    public final void startLogin(final Context context, final String url) {
        ServiceRegistry.getService(AccountService.class)
                .startAccountAction(context, url, 100, (ri, r, data) -> onLoginResult(context, url, ri, r, data));
    }

    private static void onLoginResult(Context context, String url, int ri, int r, Intent data) {
        // Request code 100 links this result to the call in startLogin, and the route to the url
        // starts only if the user is logged in after an OK result.
        if (ri == 100 && r == Activity.RESULT_OK) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                RouterInitializer.createRouter(context).toUrl(url).start();
            }
        }
    }
}
