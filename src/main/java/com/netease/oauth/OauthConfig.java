/*
 * Process-wide, mutable login settings held in static fields, which NEOauth fills from JSON and
 * reads back. Each isXConfigured check needs non-empty values: app id and secret for QQ, Weibo and
 * WeChat, and app id, pid and target id for Alipay, whose secret is not checked. needInit is true
 * if any channel passes. The defaults supply scopes and the Weibo redirect when the JSON omits
 * them.
 */
package com.netease.oauth;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OauthConfig {

    /* begin default config value */
    protected static final String DEFAULT_QQ_SCOPE = "get_simple_userinfo";
    protected static final String DEFAULT_SINA_SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
            "invitation_write";
    protected static final String DEFAULT_SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    protected static final String DEFAULT_WECHAT_SCOPE = "snsapi_userinfo";
    protected static final String DEFAULT_ALIPAY_SCOPE = "kuaijie";

    /**
     * Ends with a question mark so that buildWechatAccessTokenUrl can append the query directly.
     */
    private static final String WECHAT_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    /* end default config value */

    static {
        ReportUtil.addClassCallTime(-1801208817);
    }

    /* begin default value for flag and config */

    protected static boolean debugEnabled = false;

    /**
     * Null until set. NEOauth writes empty strings for missing keys, and the checks below treat
     * those like null.
     */
    public static String QQ_APP_ID = null;

    public static String QQ_APP_SECRET = null;

    public static String QQ_SCOPE = null;

    public static String QQ_REDIRECT_URL = null;

    public static String SINA_APP_ID = null;

    public static String SINA_APP_SECRET = null;

    public static String SINA_SCOPE = null;

    public static String SINA_REDIRECT_URL = null;

    public static String WECHAT_APP_ID = null;

    public static String WECHAT_APP_SECRET = null;

    public static String WECHAT_SCOPE = null;

    public static String ALIPAY_PID = null;
    public static String ALIPAY_APP_ID = null;
    public static String ALIPAY_APP_SECRET = null;
    public static String ALIPAY_TARGET_ID = null;
    public static String ALIPAY_SCOPE = null;
    /**
     * Not set by NEOauth's parser; NEOauth only logs whether it is set, in masked form.
     */
    public static String ALIPAY_RSA_PRIV = null;
    /* end default value for flag and config */


    public static boolean needInit() {
        // Stops at the first channel that is configured.
        return isQQConfigured() || isSinaConfigured() || isWechatConfigured() || isAlipayConfigured();
    }

    protected static boolean isQQConfigured() {
        return !TextUtils.isEmpty(OauthConfig.QQ_APP_ID) && !TextUtils.isEmpty(OauthConfig.QQ_APP_SECRET);
    }

    protected static boolean isSinaConfigured() {
        return !TextUtils.isEmpty(OauthConfig.SINA_APP_ID) && !TextUtils.isEmpty(OauthConfig.SINA_APP_SECRET);
    }

    protected static boolean isWechatConfigured() {
        return !TextUtils.isEmpty(OauthConfig.WECHAT_APP_ID) && !TextUtils
                .isEmpty(OauthConfig.WECHAT_APP_SECRET);
    }

    protected static boolean isAlipayConfigured() {
        return !TextUtils.isEmpty(OauthConfig.ALIPAY_APP_ID) && !TextUtils
                .isEmpty(OauthConfig.ALIPAY_PID) && !TextUtils
                .isEmpty(OauthConfig.ALIPAY_TARGET_ID);
    }

    /**
     * 开启本库的调试模式
     */
    public static void openDebug() {
        // One-way: nothing here turns debug mode off again.
        OauthConfig.debugEnabled = true;
    }

    protected static String buildWechatAccessTokenUrl(String accessCode) {
        StringBuilder sb = new StringBuilder(WECHAT_ACCESS_TOKEN_URL);
        // Values are appended without encoding; for example, code abc gives
        // access_token?appid=<id>&secret=<secret>&code=abc&grant_type=authorization_code.
        sb.append("appid=").append(OauthConfig.WECHAT_APP_ID).append("&")
                .append("secret=").append(OauthConfig.WECHAT_APP_SECRET).append("&")
                .append("code=").append(accessCode).append("&")
                .append("grant_type=authorization_code");
        return sb.toString();
    }
}
