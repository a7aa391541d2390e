package com.quanoto.modules.account.login;

import android.content.Intent;

import com.quanoto.common.utils.AesCrypto;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import app.util.PreferenceUtils;
import app.util.ProcessUtils;
import app.util.StringHelper;

import dialog3.TextCache;

public class LoginSession {

    /** The account of the last URS login that was sent. */
    public static String lastAccount;

    /** The URS login of {@link #lastAccount} went through: its token and account are kept. */
    public static void onLoginSucceeded() {
        saveUrsAccount(com.netease.loginapi.NEConfig.getToken(), lastAccount);
    }
    /**
     * Login status depends only on sid, so clearing sid is what makes isLoggedIn report logged
     * out.
     */
    public static void clearLoginState() {
        setUrsToken(null);
        setUnb(null);
        setUserId(null);
        setCurrentLoginSsn(null);
        setSid(null);
        setQuanotoCsg(null);
        setMockAccount(false);
    }

    /**
     * Returns "" when logged out, even if a value is stored. Values starting with "t-" are tracked
     * together with the login state and the process name.
     */
    public static String fetchCurrentLoginSsn() {
        String loginSsn = PreferenceUtils.getString("currentLoginSsn", "");
        if (loginSsn != null && loginSsn.startsWith("t-")) {
            TrackHelper.trackAction(null,
                    new UTCustomAction().
                            startBuild()
                            .buildUTBlock("TrackUTUserData")
                            .buildUTKey("position", "UrsInfo_getCurrentLoginSsn")
                            .buildUTKey("currentLoginSsn", loginSsn)
                            .buildUTKey("isLogin", isLoggedIn() + "")
                            .buildUTKey("getProcessName", ProcessUtils.getCurrentProcessName())
                            .commit());
        }
        // Tracking above runs whatever the login state; only the return value depends on it.
        if (isLoggedIn()) {
            return loginSsn;
        } else {
            return "";
        }
    }

    public static String getQuanotoCsg() {
        return getEncryptedPref("KeySpQuanotoCsg");
    }

    public static String getSid() {
        return getEncryptedPref("KeySpSid");
    }

    public static String getUnb() {
        return getEncryptedPref("KeySpUnb");
    }

    public static String getUserId() {
        return getEncryptedPref("KeySpUserId");
    }

    /**
     * Stored as a plain boolean, not through TextCache like the session keys.
     */
    public static boolean isMockAccount() {
        return PreferenceUtils.getBoolean("KeySpMockAccount", false);
    }

    public static void setMockAccount(boolean mockAccount) {
        PreferenceUtils.putBoolean("KeySpMockAccount", mockAccount);
    }

    public static void setCurrentLoginSsn(String currentLoginSsn) {
        // Stored as plain text, unlike the session keys, which go through putEncryptedPref.
        PreferenceUtils.putString("currentLoginSsn", currentLoginSsn);
    }

    public static void setQuanotoCsg(String quanotoCsg) {
        putEncryptedPref("KeySpQuanotoCsg", quanotoCsg);
    }

    public static void setSid(String sid) {
        putEncryptedPref("KeySpSid", sid);
    }

    public static void setUnb(String unb) {
        putEncryptedPref("KeySpUnb", unb);
    }

    public static void setUrsToken(String ursToken) {
        putEncryptedPref("KeySpUrsToken", ursToken);
    }

    public static void setUserId(String userId) {
        putEncryptedPref("KeySpUserId", userId);
    }

    /** The URS sign-in's token and the account it was made with. */
    public static void saveUrsAccount(String ursToken, String account) {
        setUrsToken(ursToken);
        putEncryptedPref("KeySpUrsAccount", account);
    }

    /** The app's own sign-in token that the server hands after a URS or UCC sign-in. */
    public static void saveAppLoginToken(String appLoginToken) {
        putEncryptedPref("KeySpAppLoginToken", appLoginToken);
    }

    /** The main account's id (mainSsn) that the server hands with the app's sign-in token. */
    public static void setAccountId(String accountId) {
        putEncryptedPref("KeySpAccountId", accountId);
    }

    /** The token a Taobao sign-in holds while its account is being bound. */
    public static void saveTempToken(String tempToken) {
        putEncryptedPref("KeySpTempToken", tempToken);
    }

    public static void consumeIntent(Intent intent) {
    }

    public static Intent passThroughIntent(Intent intent) {
        return intent;
    }

    /**
     * Values written here must be read back with getEncryptedPref. Reading the key with
     * PreferenceUtils directly returns the transformed form.
     */
    public static void putEncryptedPref(String key, String value) {
        PreferenceUtils.putString(key, TextCache.transform(value));
    }

    public static String getEncryptedPref(String key) {
        // An absent key passes null to TextCache.getCached.
        return TextCache.getCached(PreferenceUtils.getString(key, null));
    }

    /**
     * The URS login (account id and token) encrypted for the account requests that carry it
     * ("aesUrsAuth"); "" when it cannot be encrypted.
     */
    public static String encryptAuth(String ursId, String ursToken) {
        return AesCrypto.encryptForAES(ursId + ":" + ursToken);
    }

    public static boolean isLoggedIn() {
        return checkLoggedIn() ;
    }
    /**
     * Logged in means a non-empty sid; no other key is checked.
     */
    public static boolean checkLoggedIn() {
        return StringHelper.isNotEmpty(getSid());
    }
}
