/*
 * Holds the fields of the Alipay authorization result string, each tied by its annotation to the
 * query key it is filled from. There are only getters, so the values are set from outside the
 * class. AlipayAuthResponse and AuthResult build it from the result text after stripping its
 * quotes, and AuthResult copies the auth code, open id and result code out of it. Most keys mirror
 * the request parameters that AuthInfoUtils signs.
 */
package com.netease.oauth.alipay;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.Reserved;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayAccessToken implements Reserved {
    @SerializedKey("apiname")
    private String apiName;
    @SerializedKey("app_id")
    private String appId;
    @SerializedKey("app_name")
    private String appName;
    @SerializedKey("auth_type")
    private String authType;
    @SerializedKey("biz_type")
    private String bizType;
    @SerializedKey("pid")
    private String pid;
    @SerializedKey("product_id")
    private String productId;
    @SerializedKey("scope")
    private String scope;
    @SerializedKey("target_id")
    private String targetId;
    /**
     * Kept as text; AuthInfoUtils sends this value in the yyyy-MM-dd HH:mm:ss form.
     */
    @SerializedKey("sign_date")
    private String signDate;
    @SerializedKey("sign_type")
    private String signType;
    @SerializedKey("sign")
    private String sign;
    @SerializedKey("alipay_open_id")
    private String alipayOpenId;
    @SerializedKey("auth_code")
    private String authCode;
    /**
     * The only numeric field, so it can never be null; AuthResult turns it into text by appending
     * an empty string.
     */
    @SerializedKey("result_code")
    private int resultCode;

    static {
        ReportUtil.addClassCallTime(-332908048);
        ReportUtil.addClassCallTime(877866631);
    }

    public String getApiName() {
        return apiName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthType() {
        return authType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getPid() {
        return pid;
    }

    public String getProductId() {
        return productId;
    }

    public String getScope() {
        return scope;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getSignType() {
        return signType;
    }

    public String getSign() {
        return sign;
    }
}
