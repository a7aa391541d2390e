/*
 * Abstract base for per-channel login settings that stores an app key, a secret and a scope, all
 * changeable through setters. Each subclass reports which AuthChannel it belongs to. AuthChannel
 * gives each channel an integer code, and from turns a code back into a constant.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

/**
 * 授权信息配置
 */
public abstract class AuthConfig {
    public enum AuthChannel {
        UNKNOWN(-1),
        WEIXIN(13),
        QQ(1),
        QQ_UNIONID(29),
        SINAWEIBO(3),
        ALIPAY(0),
        ALIPAY_V2(103);

        public int code;

        /**
         * Scans the enum's declared fields by reflection and keeps only those whose type is
         * AuthChannel, so the int field code is skipped. For example, from(13) returns WEIXIN,
         * while an unmatched code such as 5 falls through to UNKNOWN, as does any reflection
         * failure, since the exception is swallowed.
         */
        public static AuthChannel from(int channel) {
            try {
                Field[] fields = AuthChannel.class.getDeclaredFields();
                for (Field field : fields) {
                    if (AuthChannel.class.isAssignableFrom(field.getType())) {
                        AuthChannel info = (AuthChannel) field.get(null);
                        if (info.code == channel) {
                            return info;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return AuthChannel.UNKNOWN;
        }

        AuthChannel(int code) {
            this.code = code;
        }
    }

    /**
     * Sina:AppKey
     * Tencent:APPID
     * Ali:APP_ID
     * Wechat:APPID
     */
    private String appKey;
    /**
     * Filled from the second constructor argument; subclasses pass their app key or their secret
     * into this slot.
     */
    private String appSecrect;
    private String scope;

    static {
        ReportUtil.addClassCallTime(1926756683);
    }

    public AuthConfig(String appKey, String appSecrect, String scope) {
        this.appKey = appKey;
        this.appSecrect = appSecrect;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecrect() {
        return appSecrect;
    }

    public void setAppSecrect(String appSecrect) {
        this.appSecrect = appSecrect;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public abstract AuthChannel getAuthChannel();
}
