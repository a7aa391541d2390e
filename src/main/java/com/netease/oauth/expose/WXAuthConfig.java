/*
 * Settings for the WEIXIN channel: the app id fills the base appKey slot and the app key fills the
 * secret slot, with DEFAULT_SCOPE used when no scope is given.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXAuthConfig extends AuthConfig {
    public static final String DEFAULT_SCOPE = "snsapi_userinfo";

    static {
        ReportUtil.addClassCallTime(-337536340);
    }

    public WXAuthConfig(String wxAppId, String wxAppKey) {
        this(wxAppId, wxAppKey, DEFAULT_SCOPE);
    }

    public WXAuthConfig(String wxAppId, String wxAppKey, String scope) {
        super(wxAppId, wxAppKey, scope);
    }

    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.WEIXIN;
    }
}
