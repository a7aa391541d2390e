/*
 * Builds the request parameters for registering a mobile account. The constructor stores the three
 * values, and onPreSerialize turns them into query parameters.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.URSRequestParams;
import com.netease.loginapi.util.Commons;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MobileRegisterInfo extends URSRequestParams {

    static {
        ReportUtil.addClassCallTime(105482762);
    }

    public MobileRegisterInfo(String mobile, String smsCode, String password) {
        saveConstructArgs(mobile, smsCode, password);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();

        // The argument indices follow the order in which the constructor saved them: mobile, SMS
        // code, password.
        String mobile = getArg(0);
        String smsCode = getArg(1);
        String password = getArg(2);

        if (Commons.notEmpty(mobile, smsCode, password)) {
            appendParameter("mobile", mobile);
            appendParameter("smscode", smsCode);
            // Only the password is URL-encoded before it is appended. If the emptiness check
            // fails, no parameter is added and the request is reported as invalid.
            appendParameter("password", Commons.safeURLEncode(password));
        } else {
            tellInvalidParam("Args(mobile or smscode or password) for mobile account register is empty");
        }
    }

}
