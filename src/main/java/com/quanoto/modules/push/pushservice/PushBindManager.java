package com.quanoto.modules.push.pushservice;

import android.text.TextUtils;
import android.util.Base64;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.HashMap;
import java.util.Map;

import app.util.PreferenceUtils;

/**
 * Binds the device's push token (of the push channel "type" that gave it) to the signed-in account, and
 * unbinds it from an account that signs out. A bound token is kept under the account's own key
 * ({@link #getTokenKey}) so that the sign-out finds it.
 */
public class PushBindManager {

    /** The account as it may stand in a preference key. */
    public static String encodeAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        return Base64.encodeToString(account.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String getTokenKey(String encodedAccount) {
        return "push_token_key_" + encodedAccount;
    }

    public static void bindToken(final int type, final String token) {
        Map<String, String> body = new HashMap<>();
        body.put("type", String.valueOf(type));
        body.put("token", token);
        send("/api/user/pushToken/bind", body, new Runnable() {
            @Override
            public void run() {
                String account = com.quanoto.modules.account.login.UserInfoStore.getUserName();
                PreferenceUtils.saveString(getTokenKey(encodeAccount(account)), token);
            }
        });
    }

    public static void unbindToken(String account, int type, String token, int from) {
        Map<String, String> body = new HashMap<>();
        body.put("account", account);
        body.put("type", String.valueOf(type));
        body.put("token", token);
        body.put("from", String.valueOf(from));
        send("/api/user/pushToken/unbind", body, null);
    }

    private static void send(String path, Map<String, String> body, final Runnable onDone) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, null, body, path,
                new JsonResponseParser<Object>() {
                    @Override
                    public Object onSimpleParse(String answer) {
                        return answer;
                    }
                }, new QuanotoRequestEngine.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess2(Object answer) {
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Object extra) {
                    }
                });
    }
}
