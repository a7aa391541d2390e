/*
 * JSON reply to a mail user registration; getExposedData wraps its username, alias and token
 * fields in a new URSMailAccount on each call.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RRegisterMailUser extends URSJsonResponse implements Exposed {
    private String username;

    private String alias;

    private String token;

    static {
        ReportUtil.addClassCallTime(982588545);
        ReportUtil.addClassCallTime(2101242112);
    }

    @Override
    public Object getExposedData(boolean m) {
        return new URSMailAccount(username, alias, token);
    }
}
