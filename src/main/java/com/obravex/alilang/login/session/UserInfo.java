/*
 * Plain holder for the logged-in user's identifiers and names, with a mainland flag and
 * department.
 */
package com.obravex.alilang.login.session;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserInfo {
    public String userId;
    public String empId;
    public String lastName;
    public String nickName;
    public boolean isMainland;
    public String department;

    static {
        ReportUtil.addClassCallTime(960171529);
    }
}
