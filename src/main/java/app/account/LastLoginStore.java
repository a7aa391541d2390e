/*
 * Stores and reads the last signed-in account's identifier, avatar URL, nickname, login way and
 * phone login type in preferences. Strings are passed through TextCache.transform before saving
 * and TextCache.getCached after reading, so a setter and its getter must stay paired through the
 * same cache.
 */
package app.account;

import android.text.TextUtils;

import app.util.PreferenceUtils;

import dialog3.TextCache;

public class LastLoginStore {

    public static String getLastLoginAccount() {
        String text = PreferenceUtils.getString("account_last_login_account", null);
        // An empty or missing stored value returns null here without touching TextCache; the head
        // URL and nickname getters have no such check.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return TextCache.getCached(text);
    }

    public static String getLastLoginHeadUrl() {
        return TextCache.getCached(PreferenceUtils.getString("last_login_head_url", null));
    }

    public static String getLastLoginNickName() {
        return TextCache.getCached(PreferenceUtils.getString("last_login_nick_name", null));
    }

    public static int getLastLoginWay() {
        // Returns 0 when nothing has been saved yet, so 0 means no recorded login way.
        return PreferenceUtils.getInt("last_login_way", 0);
    }

    public static int getPhoneLoginType() {
        return PreferenceUtils.getInt("account_phone_login_type", 0);
    }

    public static void setLastLoginAccount(String keyId) {
        PreferenceUtils.putString("account_last_login_account", TextCache.transform(keyId));
    }

    public static void setLastLoginHeadUrl(String url) {
        PreferenceUtils.putString("last_login_head_url", TextCache.transform(url));
    }

    public static void setLastLoginNickName(String nickName) {
        PreferenceUtils.putString("last_login_nick_name", TextCache.transform(nickName));
    }

    public static void setPhoneLoginType(int phoneLoginType) {
        PreferenceUtils.putInt("account_phone_login_type", phoneLoginType);
    }

    public static void setLastLoginWay(int loginWay) {
        PreferenceUtils.putInt("last_login_way", loginWay);
    }

    /**
     * True only when the saved login way equals 5; the unset default of 0 gives false.
     */
    public static boolean isLastLoginThirdParty() {
        return getLastLoginWay() == 5;
    }
}
