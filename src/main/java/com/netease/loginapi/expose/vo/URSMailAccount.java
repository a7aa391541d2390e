/*
 * Mail account holder that only adds constructors to UrsUser.
 */
package com.netease.loginapi.expose.vo;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class URSMailAccount extends UrsUser {
    static {
        ReportUtil.addClassCallTime(967925495);
    }

    public URSMailAccount() {
        super();
    }

    /**
     * The one value serves as both SSN and username.
     */
    public URSMailAccount(String ssn, String token) {
        super(ssn, ssn, token);
    }

    /**
     * By position, the first argument becomes the SSN, the second the username and the third the
     * token.
     */
    public URSMailAccount(String token, String uid, String excpetToken) {
        super(token, uid, excpetToken);
    }
}
