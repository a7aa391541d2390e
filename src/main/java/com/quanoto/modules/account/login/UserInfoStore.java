/*
 * Caches the signed-in user's profile in static fields and persists it as one JSON string under
 * "user_info". Getters reload from that JSON when their field is empty. saveUserInfo and
 * updateNickname write the fields and then call persistUserInfo, which saves only while a session
 * exists. clearUserInfo resets the fields, the login state, the stored JSON and the web caches,
 * while login presence itself comes from LoginSession.
 */
package com.quanoto.modules.account.login;

import android.text.TextUtils;

import account.ServiceRegistry;

import app.account.terms.AccountUploadInfo;
import app.account.LastLoginStore;
import app.bridge.events.WebViewEngine;
import app.log2.ErrorReporter;
import app.util.PreferenceUtils;
import app.util.ProcessUtils;
import app.util.StringHelper;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import org.json.JSONObject;

import web.cookie.LocalCookieCache;

public class UserInfoStore {
    public static String userName;
    public static String email;
    public static String photo;
    /**
     * These boxed flags start as null, which getIsVip treats as not yet loaded.
     */
    public static Boolean isDefaultAvatar;
    public static Boolean isVip;
    public static int vipType;
    public static String accountSource;
    public static String nickname;

    /**
     * An empty email, null or "", triggers a reload from preferences; if the stored JSON lacks the
     * key, optString gives "" and the next call reloads again.
     */
    public static String getEmail() {
        if (TextUtils.isEmpty(email)) {
            loadUserInfo();
        }
        return email;
    }

    public static String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            loadUserInfo();
        }
        return userName;
    }


    public static String getPhoto() {
        if (TextUtils.isEmpty(photo)) {
            loadUserInfo();
        }
        return photo;
    }

    /**
     * Returns false while no info is stored, since isVip stays null; once JSON loads, optBoolean
     * gives false for a missing key, so later calls do not reload.
     */
    public static boolean getIsVip() {
        if (isVip == null) {
            loadUserInfo();
        }
        return isVip == null ? false : isVip.booleanValue();
    }

    /**
     * When "user_info" is empty nothing changes, so the fields keep their current values.
     */
    public static void loadUserInfo() {
        String userInfoJson = PreferenceUtils.getString("user_info", "");
        if (StringHelper.isNotEmpty(userInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoJson);
                email = jsonObject.optString("email");
                photo = jsonObject.optString("photo");
                isDefaultAvatar = jsonObject.optBoolean("isDefaultAvatar");
                userName = jsonObject.optString("name");
                isVip = jsonObject.optBoolean("isVip");
                nickname = jsonObject.optString("nickname");
                vipType = jsonObject.optInt("vipType");
                // A photo stored as the text "null" becomes null, so callers see it as missing.
                if (StringHelper.isNotEmpty(photo) && photo.equals("null")) {
                    photo = null;
                }
            } catch (Exception e) {
                AccountUploadInfo.setUploadInfo("getUserInfo", e.getLocalizedMessage());
                ErrorReporter.upload(e);
            }
        }
    }

    public static void saveUserInfo(String userName, String userPhoto,
                                    boolean isDefAvatar, String emailAddress, boolean isUserVip,
                                    String source, int vt) {
        // An empty name, photo or email keeps the cached value, so partial updates do not erase
        // them; the flags, source and VIP type are always overwritten.
        UserInfoStore.userName = TextUtils.isEmpty(userName) ? UserInfoStore.userName : userName;
        UserInfoStore.photo = TextUtils.isEmpty(userPhoto) ? UserInfoStore.photo : userPhoto;
        UserInfoStore.isDefaultAvatar = isDefAvatar;
        UserInfoStore.email = TextUtils.isEmpty(emailAddress) ? UserInfoStore.email : emailAddress;
        // An email starting with "t-" sends a tracking event with the email and the process name.
        if (UserInfoStore.email != null && UserInfoStore.email.startsWith("t-")) {
            TrackHelper.trackAction(null,
                new UTCustomAction().
                    startBuild()
                            .buildUTBlock("TrackUTUserData")
                            .buildUTKey("position", "UserInfo_saveUserInfo")
                            .buildUTKey("UserEmail",UserInfoStore.email)
                            .buildUTKey("getProcessName", ProcessUtils.getCurrentProcessName())
                            .commit());
        }
        UserInfoStore.isVip = isUserVip;
        accountSource = source;
        // The nickname always mirrors the resolved name.
        UserInfoStore.nickname = UserInfoStore.userName;
        vipType = vt;
        persistUserInfo();
    }

    /**
     * The user changed the nickname: the name and nickname take it (as saveUserInfo keeps them
     * equal) and are persisted. An empty name keeps the current one.
     */
    public static void updateNickname(String newName) {
        if (TextUtils.isEmpty(newName)) {
            return;
        }
        userName = newName;
        nickname = newName;
        persistUserInfo();
    }

    public static void persistUserInfo() {
        // With no session nothing is written, so profile data saved while logged out lives only in
        // memory.
        if (isLoginActive()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", userName);
                jsonObject.put("email", email);
                jsonObject.put("photo", photo);
                jsonObject.put("isDefaultAvatar", isDefaultAvatar);
                jsonObject.put("isVip", isVip);
                jsonObject.put("nickname", nickname);
                jsonObject.put("vipType", vipType);
            } catch (Exception e) {
                AccountUploadInfo.setUploadInfo("saveUserInfo", e.getLocalizedMessage());
                ErrorReporter.upload(e);
            }
            // Written even after a put failure, in which case the JSON holds only the keys added
            // before it.
            PreferenceUtils.putString("user_info", jsonObject.toString());
            // Also stores the photo and nickname as the last-login head image and name.
            LastLoginStore.setLastLoginHeadUrl(photo);
            LastLoginStore.setLastLoginNickName(nickname);
        }
    }

    public static void clearUserInfo() {
        email = null;
        photo = null;
        isDefaultAvatar = false;
        userName = null;
        isVip = false;
        vipType = 0;
        accountSource = null;
        nickname = null;
        // The stored session values are cleared along with the profile, and the cookie cache is
        // cleared both before and after the web view engine is recycled.
        LoginSession.clearLoginState();
        PreferenceUtils.putString("user_info", "");
        LocalCookieCache.clearCache();
        ServiceRegistry.getService(WebViewEngine.class).recycle();
        LocalCookieCache.clearCache();
    }

    public static Boolean getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    /**
     * Same as LoginSession.isLoggedIn, which checks that the stored sid is non-empty.
     */
    public static boolean isLoginActive() {

        return LoginSession.isLoggedIn();
    }
}
