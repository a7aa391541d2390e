/*
 * Settings for the SINAWEIBO channel: app key, secret, scope and a redirect URL that the caller
 * supplies. The shorter constructor fills in SINA_DEFAULT_SCOPE, a comma-separated permission
 * list.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 微博认证配置
 */
public class SinaWeiboAuthConfig extends AuthConfig {
    public static final String SINA_DEFAULT_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static final String DEFAULT_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private String redirectURL;

    /**
     * Public and non-final; assigned in the static block when the class loads.
     */
    public static int SINA_ACTIVITY_REQUEST_CODE;

    static {
        ReportUtil.addClassCallTime(1893071656);
        SINA_ACTIVITY_REQUEST_CODE = 32973;
    }

    public SinaWeiboAuthConfig(String sinaAppKey, String sinaAppSecrect,
                               String redirectURL) {
        this(sinaAppKey, sinaAppSecrect, SINA_DEFAULT_SCOPE, redirectURL);
    }

    public SinaWeiboAuthConfig(String sinaAppKey, String sinaAppSecrect,
                               String scope, String redirectURL) {
        super(sinaAppKey, sinaAppSecrect, scope);
        // DEFAULT_REDIRECT_URL is not substituted here, so the caller's value is stored exactly as
        // given, even when it is null.
        this.redirectURL = redirectURL;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.SINAWEIBO;
    }
}
