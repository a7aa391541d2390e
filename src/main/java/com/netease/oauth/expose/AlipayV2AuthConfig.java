/*
 * Alipay settings built through the non-deprecated parent constructor, so the scope is
 * DEFAULT_SCOPE and the secret is empty; only the reported channel differs, ALIPAY_V2 instead of
 * ALIPAY.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayV2AuthConfig extends AlipayAuthConfig {

    static {
        ReportUtil.addClassCallTime(-1108162735);
    }

    /**
     * 支付宝V2认证配置
     * @param appId
     * @param alipayPrivateClientKey
     * @param pid
     * @param targetId
     */
    public AlipayV2AuthConfig(String appId, String alipayPrivateClientKey, String pid, String targetId) {
        super(appId, alipayPrivateClientKey, pid, targetId);
    }

    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.ALIPAY_V2;
    }
}
