/*
 * Carries one authorization outcome: either SUCCESS with an access token and a channel object, or
 * ERROR with the URSException's code and the exception itself in result. getAuthAccessToken
 * converts the outcome to an AuthAccessToken. It returns null when a success has an empty token or
 * when an error holds no URSException.
 */
package com.netease.oauth;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthResult implements Reserved {
    static final int SUCCESS = 0x01;
    static final int ERROR = 0x10;

    /**
     * Defaults to SUCCESS, but every constructor overwrites it.
     */
    public int resultCode = SUCCESS;

    /**
     * Zero on success; on error it copies the exception's code.
     */
    public int errorCode;

    public String accessToken;

    public Object result;

    static {
        ReportUtil.addClassCallTime(-1834932785);
        ReportUtil.addClassCallTime(877866631);
    }

    public AuthResult(int resultCode, int errorCode, String accessToken, Object result) {
        this.resultCode = resultCode;
        this.errorCode = errorCode;
        this.accessToken = accessToken;
        this.result = result;
    }

    public AuthResult(String accessToken, Object result) {
        this(SUCCESS, 0, accessToken, result);
    }

    public static AuthResult ofSuccess(String accessToken, Object result) {
        return new AuthResult(SUCCESS, 0, accessToken, result);
    }

    public static AuthResult ofError(URSException ex) {
        return new AuthResult(ERROR, ex.getCode(), null, ex);
    }

    public AuthAccessToken getAuthAccessToken() {
        // A success with an empty token falls through both checks and yields null.
        if (this.resultCode == SUCCESS) {
            if (!TextUtils.isEmpty(this.accessToken)) {
                return new AuthAccessToken().setAccessToken(this.accessToken).setOauthTokenObject(result);
            }
        }

        if (this.resultCode == ERROR) {
            if (result instanceof URSException) {
                return new AuthAccessToken().setError((URSException) result);
            }
        }
        return null;
    }
}
