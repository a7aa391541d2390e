/*
 * Process-wide login state held in static fields, filled by the login flows and mirrored to
 * preferences as one JSON string. isLoggedIn checks the in-memory fields and, if they are
 * incomplete, reloads them from that string. saveUserInfo writes the string, and clearUserInfo
 * blanks both the fields and the string. callDisplayName turns the login type into a display name
 * for third-party accounts.
 */
package com.quanoto.spring.ui.login;

import android.content.Context;
import android.util.Log;

import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;

import org.json.JSONException;

/**
 * 全局用户信息保存区
 */
public class UserInfoStore {
    /**
     * 用户邮箱
     */
    public static String email = null;
    /**
     * 登录令牌
     */
    public static String token = null;
    /**
     * 用户Id
     */
    public static String userId = null;
    /**
     * 用户头像
     */
    public static String photoUrl = null;
    /**
     * 用户登陆名称
     */
    public static String userName = null;

    /**
     * 获取用户登陆类型，作为显示名区别
     * 含义如下
     * 1）QQ帐号
     * 2）微博帐号
     * 3）支付宝帐号
     * 0）通行证帐号
     */
    public static int loginType = 0;

    public static void callDisplayName(DisplayNameCallback callback) {
        // Type 0 returns without calling the callback at all, and an unknown non-zero type falls
        // back to a null name.
        if (loginType != 0) {
            String name;
            switch (loginType) {
                case 1:
                    name = "来自腾讯qq的用户";
                    break;
                case 2:
                    name = "来自新浪微博的用户";
                    break;
                case 3:
                    name = "来自支付宝的用户";
                    break;
                default:
                    name = null;
                    break;
            }

            // A stored user name wins over the type label; for example, type 2 with name Tom and
            // no photo calls onName with Tom.
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(photoUrl)) {
                callback.onNameAndPhoto(photoUrl, userName);
            } else if (StringUtils.isNotBlank(userName)) {
                callback.onName(userName);
            } else {
                callback.onName(name);
            }
        }
    }

    /**
     * 用户是否已经登陆
     */
    public static boolean isLoggedIn(Context context) {
        boolean isLoggedIn = StringUtils.isNotBlank(email) && StringUtils.isNotBlank(token) && StringUtils.isNotBlank(userId);
        // A null context skips the reload, so the result then rests on memory alone.
        if (!isLoggedIn && context != null) {
            context = context.getApplicationContext();
            isLoggedIn = loadUserInfo(context);
        }
        return isLoggedIn;
    }


    /**
     * loginType is left unchanged. The stored record becomes an empty string, which loadUserInfo
     * treats as absent.
     */
    public static void clearUserInfo(Context context) {
        email = null;
        userId = null;
        token = null;
        photoUrl = null;
        userName = null;
        SpUtils.setUserInfo(context, "");
    }

    public static String saveUserInfo(Context context) {
        String info = null;
        // isLoggedIn may first reload the fields from preferences, so this can rewrite the stored
        // record from itself. Null is returned when nothing is saved.
        if (isLoggedIn(context)) {
            // Text values are quoted and escaped. For example, id 42, token t1, email a@b, type
            // 1, no name or photo gives
            // {"id":"42","name":"","token":"t1","email":"a@b","type":1,"photo":""}
            info = "{\"id\":" + org.json.JSONObject.quote(userId) + ",\"name\":" + org.json.JSONObject.quote(userName) + ",\"token\":" + org.json.JSONObject.quote(token) + ",\"email\":" + org.json.JSONObject.quote(email) + ",\"type\":" + loginType + ",\"photo\":" + org.json.JSONObject.quote(photoUrl) + "}";
            SpUtils.setUserInfo(context, info);
        }
        return info;
    }

    private static boolean loadUserInfo(Context context) {
        String info = SpUtils.getUserInfo(context);
        boolean result = false;
        if (StringUtils.isNotBlank(info)) {
            try {
                org.json.JSONObject jo = new org.json.JSONObject(info);
                email = jo.optString("email");
                photoUrl = jo.optString("photo");
                loginType = jo.optInt("type");
                // id and token use getString, so a record missing either one throws and the method
                // returns false. Fields read before the failure keep their new values.
                userId = jo.getString("id");
                userName = jo.isNull("name") ? null : jo.optString("name");
                token = jo.getString("token");
                // A blank photo or the literal text null both become a real null.
                if (!StringUtils.isNotBlank(photoUrl) || photoUrl.equals("null")) {
                    photoUrl = null;
                }
                result = true;
            } catch (JSONException e) {
                Log.i("UserInfo", "get user info error");
            }
        }
        return result;
    }

    public interface DisplayNameCallback {
        /**
         * 用户已登陆并且有头像，昵称才执行
         *
         * @param imageUrl    头像地址
         * @param displayName 昵称
         */
        void onNameAndPhoto(String imageUrl, String displayName);

        /**
         * 用户已登陆并且但是没头像，昵称才执行
         *
         * @param displayName 昵称
         */
        void onName(String displayName);
    }
}
