/*
 * Response data for a verify reply: access and refresh tokens, a mainland flag, name and account
 * fields, and an int amount, all as public fields with no logic of their own.
 */
package com.obravex.alilang.login.login.onestep;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VerifyData implements ResponseData {
    public String accessToken;
    public String refreshToken;
    public boolean mainland;
    public String nickName;
    public String lastName;
    public String realAccount;
    public String empId;
    public String umid;
    public int publicAccountAmount;

    static {
        ReportUtil.addClassCallTime(215102653);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
