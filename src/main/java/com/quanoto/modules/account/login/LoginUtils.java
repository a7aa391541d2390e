/*
 * Drives launch-time login status and logout. onAppLaunch records whether a session exists and, if
 * one does, announces an auto-login status. logout2 either clears locally at once or first asks
 * the server; a success or a network error both end in performLocalLogout. That method registers a
 * one-shot receiver, then logs out of UCC, clears user data and logs out of the login SDK and
 * cookies; the receiver turns the logout broadcast into status 2 and the caller's callback.
 */
package com.quanoto.modules.account.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.ResponseException;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import account.AccountService;

import app.account.AccountLogoutHelper;
import app.log2.ErrorReporter;
import app.status.AccountTracker;
import app.util.ToastUtils;

import cookie.CookieHelper;

public class LoginUtils {
    /**
     * Any throwable from tracking or auto-login is reported rather than thrown, so launch
     * continues.
     */
    @SuppressLint("CheckResult")
    public static void onAppLaunch(Context context) {
        try {
            UserInfoStore.isLoginActive();
            AccountTracker.trackLoginSimple("LaunchLoginStatus", LoginSession.isLoggedIn() ? "1" : "0", true);
            if (LoginSession.isLoggedIn()) {
                autoLogin(context);
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * Sends status 1 with the auto-login trigger; LoginReceiver skips the EventBus post for this
     * trigger.
     */
    public static void sendAutoLoginStatus(Context context) {
        LoginReceiver.broadcastLoginStatus(1, "login_trigger_auto_login", null);
    }

    /**
     * A result code of 0 or more counts as success and runs the local logout; a negative code only
     * shows the server message as a toast, leaving the session and callback untouched.
     */
    public static void onLogoutResponse(Context context, 
        AccountService.SuccessCallback callback, 
        String account, 
        NetResult result) throws Exception {
        if (result.getCode() >= 0) {
            performLocalLogout(context, callback, account);
            return;
        }
        ToastUtils.showTextToast(result.getMsg());
    }

    /**
     * A failed request still logs out locally; the monitor event carries code 0 and an empty
     * message unless the throwable is a ResponseException.
     */
    public static void onLogoutError(Context context, 
        AccountService.SuccessCallback callback, 
        String account, 
        Throwable throwable) throws Exception {
        int errorCode = 0;
        String errorMsg = "";
        if (throwable instanceof ResponseException) {
            ResponseException re = (ResponseException) throwable;
            errorCode = re.getCode();
            errorMsg = re.getMsg();
        }

        TrackHelper.sendMonitor(null, "Logout",
            "LogoutNetError",
            null,
            errorCode + "",
            errorMsg,
            false);
        performLocalLogout(context, callback, account);
    }

    /**
     * With no active session the callback fires at once and nothing else runs. The account is read
     * first because performLocalLogout clears user info before the logout broadcast reports it.
     */
    @SuppressLint("CheckResult")
    public static void logout2(Context context, boolean local, 
                               final AccountService.SuccessCallback callback) {
        if (!UserInfoStore.isLoginActive()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        final String account = UserInfoStore.getEmail();
        if (local) {
            performLocalLogout(context, callback, account);
        } else {
            try {
                // Exceptions thrown while building or subscribing to the request are reported
                // here; errors delivered by the request go to onLogoutError.
                AccountLogoutHelper.requestLogout().subscribe(
                        result -> onLogoutResponse(context, callback, account, result),
                        e -> onLogoutError(context, callback, account, e));
            } catch (Throwable throwable) {
                ErrorReporter.upload(throwable);
            }
        }
    }

    public static void performLocalLogout(Context context, 
                                          final AccountService.SuccessCallback callback, 
                                          final String account) {
        // Registered before the SDK logouts so their broadcast finds it. It unregisters on the
        // first broadcast it receives, so if another action arrives first the callback never runs.
        LoginBroadcastHelper.registerLoginReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoginBroadcastHelper.unregisterLoginReceiver(context, this);
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                LoginAction loginAction = LoginAction.valueOf(action);
                switch (loginAction) {
                    case NOTIFY_LOGOUT:
                        LoginReceiver.broadcastLoginStatus(2,
                                null,
                                account);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        break;
                }
            }
        });
        AliMemberSDK.getService(UccService.class).logout(context, "taobao");
        UserInfoStore.clearUserInfo();
        // Failures from the SDK logout or cookie cleanup are reported and swallowed, and the user
        // info already cleared stays cleared.
        try {
            Login.logout();
            CookieHelper.onLogout();
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    @SuppressLint("CheckResult")
    public static void autoLogin(final Context context) {
        sendAutoLoginStatus(context);
    }

}
