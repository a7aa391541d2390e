package com.quanoto.modules.account.alilogin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import account.AccountService;
import account.ServiceRegistry;

import app.login.LoginSourceTracker;
import app.status.AccountTracker;
import app.util.ActivityStack;

import app.util.AppContextHolder;

import com.quanoto.base.service.account.LoginStateListener;
import com.quanoto.modules.account.Utils;
import com.quanoto.modules.account.login.LoginSession;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class BindPhoneUtil {
    /**
     * Reports the outcome to listener once: true on bind success, false on cancel, on a failed or
     * cancelled login or a logout, or when nobody is logged in. listener may be null.
     */
    public static void bindPhone(final LoginStateListener listener) {
        if (LoginSession.isLoggedIn()) {
            // Set before navigation. Every outcome branch resets it, so it does not leak into
            // later logins.
            LoginSourceTracker.markUserCenterSource();
            Utils.syncCookiesFromUcc();
            // Registered before navByScene so a result broadcast cannot arrive before the receiver
            // exists. It unregisters itself once one of those outcomes arrives; any other action
            // leaves it registered.
            LoginBroadcastHelper.registerLoginReceiver(AppContextHolder.context, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoginAction action = LoginAction.valueOf(intent != null ? intent.getAction() : "");
                    switch (action) {
                        case WEB_ACTIVITY_CANCEL:
                            LoginSourceTracker.reset();
                            LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.context, this);
                            AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("LoginJsBindPhone"), -1, false, "js拦截绑定Havana手机失败");
                            if (listener != null) {
                                listener.onStateChanged(false);
                            }
                            break;
                        case NOTIFY_BIND_MOBILE_SUCCESS:
                            LoginSourceTracker.reset();
                            LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.context, this);
                            AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("LoginJsBindPhone"), 0, true, "js拦截绑定Havana手机成功");
                            if (listener != null) {
                                listener.onStateChanged(true);
                            }
                            break;
                        case NOTIFY_LOGIN_FAILED:
                        case NOTIFY_LOGIN_CANCEL:
                        case NOTIFY_LOGOUT:
                            LoginSourceTracker.reset();
                            LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.context, this);
                            if (listener != null) {
                                listener.onStateChanged(false);
                            }
                            break;
                    }
                }
            });
            Login.navByScene(AppContextHolder.context, "bindMobile", 39);
        } else if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    /**
     * Same as retryHavanaBind; kept as the name BindPhoneReceiver calls.
     */
    public static void retryBindPhone() {
        retryHavanaBind();
    }

    /**
     * Logs in again with the stored token, and only after that succeeds logs out from the current
     * activity. "onHavanaBindFailed" is passed along with the call.
     */
    public static void retryHavanaBind() {
        ServiceRegistry.getService(AccountService.class).loginWithToken(new AccountService.SuccessCallback() {
            @Override
            public void onSuccess() {
                ServiceRegistry.getService(AccountService.class).logout(ActivityStack.getCurrentActivity());
            }
        }, "onHavanaBindFailed");
    }
}
