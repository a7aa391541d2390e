/*
 * Stores the client's settings as strings in the private SharedPreferences file NELoginConfig,
 * reached through the context of LoginApiHolder's instance. The id, key, appsid and token entries
 * are AES-encrypted on write and decrypted on read; other entries are stored as given. Every
 * getter returns null when its entry is absent or cannot be decrypted.
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.NELoginJni;

public class LoginConfig {

    public static boolean debugEnabled = false;
    private static final String TAG = LoginConfig.class.toString();
    /**
     * Read once, when the class is initialized, and used for every encrypt and decrypt.
     */
    private static final String aesKey = NELoginJni.getAESEncryptKey();

    private static void put(String key, String value) {
        LoginLog.logDebug(TAG, "ready to put: key = " + key);
        SharedPreferences.Editor edit = getPrefs().edit();
        if (shouldEncrypt(key)) {
            try {
                value = AesCipher.encrypt(value, aesKey);
            } catch (Exception e) {
                e.printStackTrace();
                LoginLog.logError(TAG, "store " + key + " fail");
                // When encryption fails nothing is written, so any earlier value for the key stays
                // in place.
                return;
            }
        }
        edit.putString(key, value);
        // commit writes synchronously, so the value is stored before the calling task goes on to
        // report its result.
        edit.commit();
    }

    private static boolean shouldEncrypt(String key) {
        return "id".equals(key) || "key".equals(key) || "appsid".equals(key) || "token".equals(key);
    }

    private static String getValue(String key) {
        String result = null;
        LoginLog.logDebug(TAG, "ready to get: key");
        String value = getPrefs().getString(key, null);
        if (value != null) {
            if (shouldEncrypt(key)) {
                try {
                    result = AesCipher.decrypt(value, aesKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A stored value that fails to decrypt counts as missing, so isIdMissing
                    // returns true for it.
                    LoginLog.logDebug(TAG, "get " + key + " fail");
                }
            } else {
                result = value;
            }
        }
        return result;
    }

    private static SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(
                "NELoginConfig",
                Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return LoginApiHolder.getInstance().getContext();
    }

    public static void setProduct(String product) {
        put("product", product);
    }

    public static String getProduct() {
        return getValue("product");
    }

    public static void setId(String id) {
        put("id", id);
    }

    public static boolean isIdMissing() {
        // LoginApiImpl checks this before login and SSO-ticket requests to decide whether to
        // initialize first.
        return getValue("id") == null;
    }

    public static String getId() {
        return getValue("id");
    }

    public static void setKey(String key) {
        put("key", key);
    }

    public static String getKey() {
        return getValue("key");
    }

    public static void setUsername(String username) {
        put("username", username);
    }

    public static String getUsername() {
        return getValue("username");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static String getToken() {
        return getValue("token");
    }

    public static void setFlagPass(String flag_pass) {
        put("flag_pass", flag_pass);
    }
}
