/*
 * Builds URLs for pages under a configurable host. A login config carries a token that is
 * encrypted into a params query value; an unlogin config has no token and gets a shorter URL.
 * Setters return this so calls can be chained.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.util.CryptoUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URL;

public class MobileSecureCenterUrlConfig {

    private static final String UNLOGIN_URL_FORMAT = "%s/yd/appin?module=%s&id=%s";
    private static final String URL_FORMAT = "%s/yd/appin?module=%s&id=%s&params=%s";
    // host already carries its scheme
    private static final String DEF_ERROR_URL_FORMAT = "%s/yd/sorry";

    private String host = "https://aq.reg.mail.example";
    /**
     * Only stored and returned here; the URL formats below use the host, not the domain.
     */
    private String domain = "mail.example";
    private String module;
    private String token;
    private String errorUrl;

    static {
        ReportUtil.addClassCallTime(1890494540);
    }

    private MobileSecureCenterUrlConfig(String module, String token) {
        this.module = module;
        this.token = token;
    }

    public static MobileSecureCenterUrlConfig fromLoginModule(String module, String token) {
        return new MobileSecureCenterUrlConfig(module, token);
    }

    /**
     * The token stays null, so hasToken reports false for configs made here.
     */
    public static MobileSecureCenterUrlConfig fromUnloginModule(String module) {
        return new MobileSecureCenterUrlConfig(module, null);
    }

    public String formatLoginUrl(String id, String params) {
        // The params value is the output of CryptoUtils.encrypt over "token=" plus the token,
        // together with params. With module "m" and id "1" this gives
        // "<host>/yd/appin?module=m&id=1&params=<encrypted>".
        return String.format(URL_FORMAT, getHost(), getModule(), id, CryptoUtils.encrypt("token=" + getToken(), params));
    }

    public String formatUnloginUrl(String id) {
        return String.format(UNLOGIN_URL_FORMAT, getHost(), getModule(), id);
    }

    public String getDomain() {
        return domain;
    }

    public MobileSecureCenterUrlConfig setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getErrorUrl() {
        // If no error URL has been set, it is built from the current host each time, so a later
        // setHost also changes it: "<host>/yd/sorry".
        return TextUtils.isEmpty(errorUrl) ? String.format(DEF_ERROR_URL_FORMAT, getHost()) : errorUrl;
    }

    public MobileSecureCenterUrlConfig setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
        return this;
    }

    public String getHost() {
        return host;
    }

    public MobileSecureCenterUrlConfig setHost(String host) {
        // java.net.URL throws for null, for text with no protocol, and for an unknown protocol.
        // Any such value is rejected with IllegalArgumentException and the previous host is kept.
        try {
            new URL(host);
        } catch (Exception e) {
            throw new IllegalArgumentException("host invalid, must start with http:// or https://");
        }

        if (!TextUtils.isEmpty(host)) {
            this.host = host;
        }
        return this;
    }

    public String getModule() {
        return module;
    }

    public String getToken() {
        return token;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

}
