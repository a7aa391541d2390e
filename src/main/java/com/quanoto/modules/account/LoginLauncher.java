/*
 * Opens the login page with a Bundle holding the trigger, the request code and any values waiting
 * on the shared PayChannel. It clears those values afterwards so they apply to one launch only.
 * Any exception is only uploaded.
 */
package com.quanoto.modules.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.activity2.ActivityResultListener;
import app.payment.PayChannel;
import app.log2.ErrorReporter;

import com.quanoto.modules.account.alilogin.util.LoginCallbackHolder;
import com.quanoto.modules.account.login.LoginSession;
import com.taobao.login4android.Login;

public class LoginLauncher {

    public static void launchLoginForRequest(Context context, String trigger, int requestCode) {
        launchLogin(context, trigger, requestCode, null);
    }

    public static void launchLogin(Context context, String trigger, int requestCode, ActivityResultListener activityResultListener) {
        try {
            // The page is skipped only when Login's session is valid and LoginSession is also
            // logged in; in that case the listener is answered at once with -1 (RESULT_OK) and a
            // pass-through intent. A valid Login session without a LoginSession login is logged
            // out first. Every other case opens the page.
            if (!LoginSession.isLoggedIn() && Login.checkSessionValid()) {
                Login.logout();
            } else if (LoginSession.isLoggedIn() && Login.checkSessionValid()) {
                if (activityResultListener != null) {
                    Intent intent = new Intent();
                    LoginSession.passThroughIntent(intent);
                    activityResultListener.onActivityResult(requestCode, -1, intent);
                }
                return;
            }
            LoginCallbackHolder.storeLoginCallback(activityResultListener);
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putString("login_trigger", trigger);
            PayChannel instance = PayChannel.instance;
            int intValue = instance.getChannelCode();
            // Zero codes and an empty label are left out, so the login page sees no fromApp,
            // preferApp or userPhone key for them.
            if (intValue != 0) {
                bundle.putInt("fromApp", intValue);
            }

            intValue = instance.getCode();
            if (intValue != 0) {
                bundle.putInt("preferApp", intValue);
            }
            String st = instance.getLabel();
            if (!TextUtils.isEmpty(st)) {
                bundle.putString("userPhone", st);
            }
            if (Utils.isOneKeyLoginEnabled()) {
                bundle.putString("pageLoginType", "pageOnekeyLogin");
            }
            instance.setChannel(null);
            instance.setCode(0);
            instance.setLabel(null);
            Login.login(true, bundle);
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

}
