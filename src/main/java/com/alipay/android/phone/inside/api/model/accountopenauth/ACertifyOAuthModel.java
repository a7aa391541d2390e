/*
 * Holds an authorization URL and maps the result of the inherited task to an ACertifyOAuthCode.
 * Nothing runs until the returned operation's execute is called, and each execute calls
 * getTask().execute() again, reading the scheme as an integer code.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 认证授权
 */
public class ACertifyOAuthModel extends BaseOpenAuthModel<ACertifyOAuthCode> {
    private String authUrl;

    static {
        ReportUtil.addClassCallTime(-1607187057);
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    @Override
    public IBizOperation<ACertifyOAuthCode> getOperaion() {
        return new IBizOperation<ACertifyOAuthCode>() {
            @Override
            public ACertifyOAuthCode execute() {
                // A scheme such as "200" becomes valueOf(200); null or non-digit text makes
                // parseInt throw NumberFormatException.
                return ACertifyOAuthCode.valueOf(Integer.parseInt(getTask().execute().getScheme()));
            }
        };
    }
}
