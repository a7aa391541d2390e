/*
 * Declares no members; its only code is a static block calling ReportUtil.addClassCallTime.
 */
package com.alipay.user.mobile.login;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginResActions {
    static {
        ReportUtil.addClassCallTime(-824544736);
    }
}
