/*
 * Same settings and defaults as the QQ config, built through its constructors, but it reports the
 * QQ_UNIONID channel instead of QQ.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * QQ的Union配置
 */
public class QQUnionIdAuthConfig extends QQAuthConfig {
    static {
        ReportUtil.addClassCallTime(-1575010381);
    }

    public QQUnionIdAuthConfig(String qqAppId, String qqAppKey) {
        super(qqAppId, qqAppKey);
    }

    public QQUnionIdAuthConfig(String qqAppId, String qqAppKey, String scope) {
        super(qqAppId, qqAppKey, scope);
    }

    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.QQ_UNIONID;
    }
}
