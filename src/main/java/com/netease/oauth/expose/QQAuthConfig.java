/*
 * Settings for the QQ channel: the app id fills the base appKey slot and the app key fills the
 * secret slot, with DEFAULT_SCOPE used when no scope is given.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QQAuthConfig extends AuthConfig {
    public static final String DEFAULT_SCOPE = "get_simple_userinfo";

    static {
        ReportUtil.addClassCallTime(-1418275029);
    }

    public QQAuthConfig(String qqAppId, String qqAppKey) {
        this(qqAppId, qqAppKey, DEFAULT_SCOPE);
    }

    public QQAuthConfig(String qqAppId, String qqAppKey, String scope) {
        super(qqAppId, qqAppKey, scope);
    }

    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.QQ;
    }
}
