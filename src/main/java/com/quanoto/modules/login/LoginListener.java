/*
 * Broadcast receiver that reacts to a login-status broadcast: the two static factories build that
 * intent, and onReceive branches on its boolean extra. On login it asks the server to sync the
 * cart, updates message state, fetches the user's profile into UserInfoStore, syncs goods data,
 * binds the push client to the user name and re-binds any saved push token. On logout it unbinds
 * and erases the push token stored under a key derived from the logged-out account.
 */
package com.quanoto.modules.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.boot.init.UserInitializer;
import com.quanoto.modules.boot.init.UserInitializer$1;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.account.login.UserInfoStore;
import com.quanoto.modules.cart.CartServiceImpl;
import com.quanoto.modules.message.api.MessageApi;
import com.quanoto.spring.manager.GoodsApi;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.RequestHelper;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.personal.model.InitializationUserInfo;
import com.quanoto.modules.push.pushservice.PushBindManager;
import com.quanoto.pushservice.PushManager;

public class LoginListener extends BroadcastReceiver {
    /**
     * Builds the broadcast onReceive listens for; the action string and extra keys here must match
     * the ones read back in onReceive. Trigger and account may be null.
     */
    public static Intent createLoginStatusIntent(boolean loginStatus, String loginTrigger, String account) {
        Intent intent = new Intent();
        intent.setAction("com.quanoto.ACTION_LOGIN_STATUS");
        intent.putExtra("login_status", loginStatus);
        intent.putExtra("login_trigger", loginTrigger);
        intent.putExtra("login_account", account);
        return intent;
    }

    public static Intent createLoginTriggerIntent(String loginTrigger) {
        // Shortcut for a login broadcast: status is always true and the account is null, so it
        // only ever drives the login branch.
        return createLoginStatusIntent(true, loginTrigger, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean curStatus;
        String loginTrigger;
        String account;

        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        // TextUtils.isEmpty covers a null action, and the match ignores case; any other action is
        // ignored entirely.
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.quanoto.ACTION_LOGIN_STATUS")) {
            // A missing login_status extra defaults to false, so such an intent takes the logout
            // path.
            curStatus = intent.getBooleanExtra("login_status", false);
            loginTrigger = intent.getStringExtra("login_trigger");
            account = intent.getStringExtra("login_account");
            if (curStatus) {
                //同步购物车
                UserInitializer$1 cartSync = new UserInitializer$1(loginTrigger);
                // The same cartSync object, built with the login trigger, is passed in both
                // callback positions of the request.
                new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/user/synccartinfo", RequestHelper.getDefaultParams(),
                        null, "/api/user/synccartinfo", cartSync, cartSync);
                //同步信息
                MessageApi.updateMessageState(1);

                // Only onSuccess updates state; onError is empty, so a failed fetch leaves
                // UserInfoStore as it was.
                new UserInitializer().fetchUserInfo(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The result is cast without a type check; a null result skips every
                        // update, including the change notification.
                        InitializationUserInfo initializationUserInfo = (InitializationUserInfo) data;
                        if (initializationUserInfo != null) {
                            CartServiceImpl.AmountUpdater.updateAmount(initializationUserInfo.getCartGoodsNum());

                            // Blank names and image URLs from the server never overwrite stored
                            // values, whereas isVip below is always replaced.
                            if (StringUtils.isNotBlank(initializationUserInfo.getNickName())) {
                                UserInfoStore.nickname = initializationUserInfo.getNickName();
                            }

                            if (StringUtils.isNotBlank(initializationUserInfo.getHeadImgUrl())) {
                                UserInfoStore.photo = initializationUserInfo.getHeadImgUrl();
                            }

                            if (StringUtils.isNotBlank(initializationUserInfo.getUserName())) {
                                UserInfoStore.userName = initializationUserInfo.getUserName();
                            }

                            UserInfoStore.isVip = initializationUserInfo.getIsVip();
                            // Persisted after all fields are assigned so the stored copy holds the
                            // whole update.
                            UserInfoStore.persistUserInfo();

                            //七鱼更新用户信息
                            com.qiyukf.unicorn.j.c.setUserInfo(UserInfoStore.userName);

                            //设置已领取状态
                            if (initializationUserInfo.getIsNewer() && !TextUtils.isEmpty(loginTrigger) && (loginTrigger.equals("login_trigger_empty_cart") || loginTrigger.equals("login_trigger_message_center"))) {
                                // Reached only for a new user whose login came from the empty cart
                                // or the message center.
                                initializationUserInfo.setIsCollected(true);
                            }

                            // Any login not triggered by auto login, including one with no
                            // trigger, also marks the info as collected; for auto login the flag
                            // keeps the server's value. Example: trigger login_trigger_empty_cart
                            // for a returning user fails the check above but matches this one.
                            if (TextUtils.isEmpty(loginTrigger) || !loginTrigger.equals("login_trigger_auto_login"))
                                initializationUserInfo.setIsCollected(true);
                            // Notified last, once the store and the collected flag are final.
                            initializationUserInfo.notifyUserInfoChanged();
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {

                    }
                });
                GoodsApi.sync();
                PushManager pushClient = null;
                // pushClient stays null when getInstance throws ClassCastException, which the null
                // check below relies on.
                try {
                    pushClient = PushManager.getInstance(context);
                } catch (ClassCastException e) {
                    // 推送服务不是该实现时不上报推送信息
                }
                if(pushClient != null) {
                    // Uses the user name as UserInfoStore holds it at this point.
                    String userName = UserInfoStore.userName;
                    pushClient.bindAccount(userName);
                }

                // On login the token is read from a fixed key, unlike the per-account key used on
                // logout; -1 marks no saved bind type, and both token and type must be present to
                // rebind.
                String savedToken = PreferenceUtils.getString("push_token_key", null);
                int savedBindType = PreferenceUtils.getInt("push_bind_type", -1);
                if (!TextUtils.isEmpty(savedToken) && savedBindType != -1) {
                    PushBindManager.bindToken(savedBindType, savedToken);
                }
            } else {
                //七鱼用户信息清除
                com.qiyukf.unicorn.j.c.setUserInfo(null);
                // The key is derived from the encoded account of the user logging out; intents
                // from createLoginTriggerIntent, whose account is null, never reach this branch
                // because their status is always true.
                String savedTokenKey = PushBindManager.getTokenKey(PushBindManager.encodeAccount(account));
                String savedToken = PreferenceUtils.getString(savedTokenKey, null);
                int savedBindType = PreferenceUtils.getInt("push_bind_type", -1);
                if (!TextUtils.isEmpty(savedToken) && savedBindType != -1) {
                    PushBindManager.unbindToken(account, savedBindType, savedToken, 0);
                    // The stored token is cleared only after the unbind is requested, and only
                    // when both a token and a bind type were found.
                    PreferenceUtils.saveString(savedTokenKey, null);
                }
            }
        }
    }
}
