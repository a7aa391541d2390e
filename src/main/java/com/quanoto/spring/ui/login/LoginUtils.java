package com.quanoto.spring.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanoto.base.util.StringUtils;

import app.util.PreferenceUtils;

/**
 * The other version's login state: the account's token, id and names as the login page stores them
 * after a sign-in, kept in preferences so that a restart finds them. A user is logged in while a
 * token and an id are held.
 */
public class LoginUtils {
    /** Extra under which a screen hands on the loaded user info. */
    public static final String USER_INFO_KEY = "user_info";
    /**
     * Extra under which the personal info page receives the loaded user info: the one the settings
     * page hands it on under, USER_INFO_KEY.
     */
    public static final String extraInitUserInfo = USER_INFO_KEY;

    /** Request code of the login page that checkLogin opens. */
    public static final int REQUEST_LOGIN = 1001;

    private static final String KEY_TOKEN = "spring_login_token";
    private static final String KEY_USER_ID = "spring_login_user_id";
    private static final String KEY_USER_NAME = "spring_login_user_name";

    public static String token;
    public static String userId;
    public static String userName;
    public static String loginUsername;
    public static String account;
    public static String nickName;
    public static String headImgUrl;
    public static String ursId;
    public static String ursToken;
    public static Object session;
    public static int loginWay;
    public static boolean isVip;
    /** The account's phone number and the line shown under it where a portrait is asked for. */
    public static String phoneNumber;
    public static String overText;

    private LoginUtils() {
    }

    /** Fields are read back from preferences when the memory holds no token or id. */
    public static boolean isLoggedIn(Context context) {
        if (StringUtils.isBlank(token) || StringUtils.isBlank(userId)) {
            token = PreferenceUtils.getString(KEY_TOKEN, null);
            userId = PreferenceUtils.getString(KEY_USER_ID, null);
            if (StringUtils.isBlank(userName)) {
                userName = PreferenceUtils.getString(KEY_USER_NAME, null);
            }
        }
        return StringUtils.isNotBlank(token) && StringUtils.isNotBlank(userId);
    }

    /** Reads the saved account back into memory. */
    public static void init(Context context) {
        isLoggedIn(context);
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /** Stores the signed-in account; the account name is the login name. */
    public static void onLoggedIn(Context context) {
        account = loginUsername;
        ursId = userId;
        ursToken = token;
        saveUserInfo(context);
    }

    public static void saveUserInfo(Context context) {
        PreferenceUtils.putString(KEY_TOKEN, token);
        PreferenceUtils.putString(KEY_USER_ID, userId);
        PreferenceUtils.putString(KEY_USER_NAME, userName);
    }

    /** On logging out the account's state goes, in memory and saved. */
    public static void clearUserInfo(Context context) {
        token = null;
        userId = null;
        userName = null;
        loginUsername = null;
        account = null;
        nickName = null;
        headImgUrl = null;
        ursId = null;
        ursToken = null;
        session = null;
        isVip = false;
        loginWay = 0;
        phoneNumber = null;
        overText = null;
        saveUserInfo(context);
    }

    /** On leaving the app the in-memory state goes; what was saved stays for the next start. */
    public static void onAppExit(Context context) {
        token = null;
        userId = null;
        session = null;
    }

    /**
     * Whether a user is logged in; when none is, the login page opens over the given page, which
     * learns of the sign-in through its result.
     */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn(activity)) {
            return true;
        }
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
        return false;
    }

    /** A page that needs a signed-in user registers here: the login page opens when none is. */
    public static void register(Activity activity) {
        checkLogin(activity);
    }
}
