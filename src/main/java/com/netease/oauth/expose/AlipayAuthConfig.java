/*
 * Holds the settings for the ALIPAY channel: the inherited app id and scope, plus a private client
 * key, a pid and a target id. All of these are fixed at construction and read through getters. The
 * four-argument constructor is the non-deprecated path and always uses DEFAULT_SCOPE with no app
 * secret. The deprecated constructors accept a secret, and the six-argument form also accepts a
 * scope.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayAuthConfig extends AuthConfig {
    public static final String DEFAULT_SCOPE = "kuaijie";

    private String pid;
    private final String alipayPrivateClientKey;
    private String targetId;

    static {
        ReportUtil.addClassCallTime(1452799605);
    }

    @Deprecated
    public AlipayAuthConfig(String appId,
                            String appSecret,
                            String alipayPrivateClientKey,
                            String pid,
                            String targetId) {
        // Delegates to the six-argument constructor, so the given secret is kept while the scope
        // falls back to DEFAULT_SCOPE.
        this(appId,
                appSecret,
                alipayPrivateClientKey,
                pid,
                targetId,
                DEFAULT_SCOPE);
    }

    public AlipayAuthConfig(String appId,
                            String alipayPrivateClientKey,
                            String pid,
                            String targetId) {
        // No secret is taken here, so getAppSecrect returns an empty string for configs built this
        // way unless setAppSecrect is called later.
        super(appId, "", DEFAULT_SCOPE);
        this.pid = pid;
        this.alipayPrivateClientKey = alipayPrivateClientKey;
        this.targetId = targetId;
    }

    @Deprecated
    public AlipayAuthConfig(String appId,
                            String appSecret,
                            String alipayPrivateClientKey,
                            String pid,
                            String targetId,
                            String scope) {
        super(appId, appSecret, scope);
        this.pid = pid;
        this.alipayPrivateClientKey = alipayPrivateClientKey;
        this.targetId = targetId;
    }

    public String getPid() {
        return pid;
    }

    /**
     * @return targetId
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * 获取支付宝私钥
     *
     * @return 支付宝私钥
     */
    public String getAlipayPrivateClientKey() {
        return alipayPrivateClientKey;
    }

    /**
     * @return 关联的AppKey
     */
    public String getAppId() {
        // Returns the same value as getAppKey, because the app id is stored in the base class's
        // appKey slot.
        return getAppKey();
    }

    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.ALIPAY;
    }
}
