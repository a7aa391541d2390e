/*
 * Holds the real-name verification text that PayResult carries in its authPrompt slot: a hint, a
 * reason, a required level and an embedded NameAuthApi, all moved in and out through plain
 * accessors with no checks.
 */
package com.quanoto.spring.model.pay;

import com.quanoto.spring.model.certification.NameAuthApi;

import java.io.Serializable;

/**
 * 支付结果 - 实名认证文本 (App 专享)
 *
 */
public class AppNameAuthPrompt implements Serializable {

    private String authHint;
    private String authReason;
    private int needVerifyLevel;
    /**
     * Starts as a fresh NameAuthApi, so readers get an object rather than null unless a caller
     * later passes null to setHasAuthInfo.
     */
    private NameAuthApi hasAuthInfo = new NameAuthApi();

    public String getAuthHint() {
        return authHint;
    }

    public String getAuthReason() {
        return authReason;
    }

    public NameAuthApi getHasAuthInfo() {
        return hasAuthInfo;
    }

    public int getNeedVerifyLevel() {
        return needVerifyLevel;
    }

    public void setAuthHint(String authHint) {
        this.authHint = authHint;
    }

    public void setAuthReason(String authReason) {
        this.authReason = authReason;
    }

    public void setHasAuthInfo(NameAuthApi hasAuthInfo) {
        this.hasAuthInfo = hasAuthInfo;
    }

    public void setNeedVerifyLevel(int needVerifyLevel) {
        this.needVerifyLevel = needVerifyLevel;
    }

}
