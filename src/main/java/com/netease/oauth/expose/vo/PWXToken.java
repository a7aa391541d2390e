/*
 * Carries the values for a token request made from an authorization code: app id, secret, the
 * code, and a grant_type fixed at authorization_code. The fields are private with no getters, and
 * the class implements Reserved and Parameterizable.
 */
package com.netease.oauth.expose.vo;

import com.netease.loginapi.expose.Reserved;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PWXToken implements Reserved, Parameterizable {
    private String appId;
    private String secret;
    private String code;
    private String grant_type = "authorization_code";

    static {
        ReportUtil.addClassCallTime(1200378333);
        ReportUtil.addClassCallTime(877866631);
        ReportUtil.addClassCallTime(-2080752480);
    }

    /**
     * The code comes first and the app id and secret after, unlike the order in which the fields
     * are declared.
     */
    public PWXToken(String fromCode, String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
        this.code = fromCode;
    }

    @Override
    public boolean addNullValue() {
        return false;
    }

}
