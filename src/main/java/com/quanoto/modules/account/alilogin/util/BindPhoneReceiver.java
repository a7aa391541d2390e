/*
 * Listens for login broadcasts after a phone-binding flow and settles it. On failure or web cancel
 * it resets the login source, retries through BindPhoneUtil and tracks -1; on login or bind
 * success it resets and tracks 0. Either way the receiver unregisters itself, so only its first
 * matching broadcast takes effect.
 */
package com.quanoto.modules.account.alilogin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.login.LoginSourceTracker;
import app.status.AccountTracker;

import app.util.AppContextHolder;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * 登录后的havana绑定手机的receiver
 */
class BindPhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent maps to an empty action name before the enum lookup; actions not listed in
        // the switch do nothing and leave the receiver registered.
        LoginAction action = LoginAction.valueOf(intent != null ? intent.getAction() : "");
        switch (action) {
            case NOTIFY_LOGIN_FAILED:
            case WEB_ACTIVITY_CANCEL:
                LoginSourceTracker.reset();
                BindPhoneUtil.retryBindPhone();
                LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.context, this);
                AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("LoginBindPhone"), -1, false, "Havana绑定手机失败");
                break;
            case NOTIFY_LOGIN_SUCCESS:
            case NOTIFY_BIND_MOBILE_SUCCESS:
                LoginSourceTracker.reset();
                LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.context, this);
                AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("LoginBindPhone"), 0, true, "Havana绑定手机成功");
                break;
        }
    }

    public BindPhoneReceiver() {}
}
