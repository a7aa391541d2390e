/*
 * Keeps process-wide SDK state in static fields. These hold session values such as the user name,
 * unique id, token and socket host, plus the avatar URL, gm name, application context, an info
 * message item and two URL prefixes. They also hold the caller's listeners for token expiry, URL
 * clicks, image viewing, photo taking and image picking. Values go in through the static setters
 * and come out through the matching getters, so a reader depends on the setter having run first;
 * until then a plain getter returns null. Only setAppContext and getRC4Key do more than store or
 * return a field.
 */
package com.netease.kchatsdk.config;

import android.content.Context;

import com.netease.kchatsdk.listener.OnPickImageListener;
import com.netease.kchatsdk.listener.OnTakePhotoListener;
import com.netease.kchatsdk.listener.OnTokenExpiredListener;
import com.netease.kchatsdk.listener.OnUrlClickListener;
import com.netease.kchatsdk.listener.OnViewImageListener;
import com.netease.kchatsdk.model.MessageItem;

public class SdkData {
    private static String sUserName;
    private static String sUniqueId;
    private static String sToken;
    private static String sSocketHost;
    private static String sAvatarUrl;
    /**
     * Set only through setAppContext, which stores the application context rather than the context
     * the caller passed in.
     */
    private static Context sAppContext;
    private static OnTokenExpiredListener sOnTokenExpiredListener;
    private static OnUrlClickListener sOnUrlClickListener;
    private static OnViewImageListener sOnViewImageListener;
    private static OnTakePhotoListener sOnTakePhotoListener;
    private static OnPickImageListener sOnPickImageListener;
    private static MessageItem sInfoMessageItem;
    private static String sOrderUrlPre;
    private static String sAfterSaleUrlPre;
    private static String sGmName;

    public static String getAfterSaleUrlPre() {
        return sAfterSaleUrlPre;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getAvatarUrl() {
        return sAvatarUrl;
    }

    public static String getGmName() {
        return sGmName;
    }

    public static MessageItem getInfoMessageItem() {
        return sInfoMessageItem;
    }

    public static OnPickImageListener getOnPickImageListener() {
        return sOnPickImageListener;
    }

    public static OnTakePhotoListener getOnTakePhotoListener() {
        return sOnTakePhotoListener;
    }

    public static OnTokenExpiredListener getOnTokenExpiredListener() {
        return sOnTokenExpiredListener;
    }

    public static OnUrlClickListener getOnUrlClickListener() {
        return sOnUrlClickListener;
    }

    public static OnViewImageListener getOnViewImageListener() {
        return sOnViewImageListener;
    }

    public static String getOrderUrlPre() {
        return sOrderUrlPre;
    }

    /**
     * Derived from the token on each call. A token longer than 16 characters gives its last 16;
     * for example, a 20-character token gives substring(4, 20). A null token, or one of 16
     * characters or fewer, gives an empty string.
     */
    public static String getRC4Key() {
        if (sToken != null && sToken.length() > 16) {
            return sToken.substring(sToken.length() - 16, sToken.length());
        } else {
            return "";
        }

    }

    public static String getSocketHost() {
        return sSocketHost;
    }

    public static String getToken() {
        return sToken;
    }

    public static String getUniqueId() {
        return sUniqueId;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static void setAfterSaleUrlPre(String afterSaleUrlPre) {
        sAfterSaleUrlPre = afterSaleUrlPre;
    }

    public static void setAppContext(Context context) {
        // A null context is ignored, which leaves any earlier context in place instead of clearing
        // it.
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    public static void setAvatarUrl(String avatarUrl) {
        sAvatarUrl = avatarUrl;
    }

    public static void setGmName(String gmName) {
        sGmName = gmName;
    }

    public static void setInfoMessageItem(MessageItem infoMessageItem) {
        sInfoMessageItem = infoMessageItem;
    }

    public static void setOnPickImageListener(OnPickImageListener onPickImageListener) {
        sOnPickImageListener = onPickImageListener;
    }

    public static void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
        sOnTakePhotoListener = onTakePhotoListener;
    }

    /**
     * Only stored here; nothing in this class calls the listener, so callers fetch it through the
     * getter.
     */
    public static void setOnTokenExpiredListener(OnTokenExpiredListener onTokenExpiredListener) {
        sOnTokenExpiredListener = onTokenExpiredListener;
    }

    public static void setOnUrlClickListener(OnUrlClickListener onUrlClickListener) {
        sOnUrlClickListener = onUrlClickListener;
    }

    public static void setOnViewImageListener(OnViewImageListener onViewImageListener) {
        sOnViewImageListener = onViewImageListener;
    }

    public static void setOrderUrlPre(String orderUrlPre) {
        sOrderUrlPre = orderUrlPre;
    }

    public static void setSocketHost(String socketHost) {
        sSocketHost = socketHost;
    }

    /**
     * getRC4Key reads this field each time it runs, so replacing the token also changes that
     * derived value.
     */
    public static void setToken(String token) {
        sToken = token;
    }

    public static void setUniqueId(String uniqueId) {
        sUniqueId = uniqueId;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }
}
