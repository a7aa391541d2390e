/*
 * Carries login status changes through an app-local broadcast and fans them out to account error
 * listeners. broadcastLoginStatus sends the status, trigger and account to this package and,
 * except for auto-login, also posts a message on the default EventBus. onReceive reads those
 * extras back and passes them to every non-null listener held by AccountServiceImpl.
 */
package com.quanoto.modules.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.modules.account.AccountServiceImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import app.util.AppContextHolder;

public class LoginReceiver extends BroadcastReceiver {
    public static void broadcastLoginStatus(int status, String trigger, String account) {
        Intent intent = new Intent();
        intent.setAction("com.quanoto.ACTION_LOGIN_STATUS");
        intent.putExtra("login_status", status);
        intent.putExtra("login_trigger", trigger);
        intent.putExtra("login_account", account);
        // Limiting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(AppContextHolder.context.getPackageName());
        AppContextHolder.context.sendBroadcast(intent);

        // An auto-login status goes out only as the broadcast; every other trigger, null included,
        // also posts message 100 carrying the trigger.
        if (!"login_trigger_auto_login".equals(trigger)) {
            QuanotoMessage quanotoMessage = new QuanotoMessage();
            quanotoMessage.mWhat = 100;
            quanotoMessage.mObj = trigger;
            EventBus.getDefault().post(quanotoMessage);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("com.quanoto.ACTION_LOGIN_STATUS")) {
            String trigger = intent.getStringExtra("login_trigger");
            String account = intent.getStringExtra("login_account");
            // The loop runs over a copy, so changes that a listener makes to loginListeners during
            // the calls do not affect this pass.
            ArrayList<AccountErrorListener> listeners = new ArrayList<>();
            listeners.addAll(((AccountServiceImpl) ServiceRegistry.getService(AccountService.class)).loginListeners);
            // A missing status extra reads as 0.
            int loginStatus = intent.getIntExtra("login_status", 0);
            for (AccountErrorListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onError(loginStatus, trigger, account);
            }
        }
    }
}
