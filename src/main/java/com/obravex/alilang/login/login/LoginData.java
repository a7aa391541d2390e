/*
 * Response payload for a completed login, carried as a ResponseData: account and employee
 * identifiers, device type and status, names, department description, a mainland flag and a count
 * of public accounts.
 */
package com.obravex.alilang.login.login;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginData implements ResponseData {
    public String owner;
    public String empId;
    public String accountOwnerInfo;
    public String umid;
    public String realAccount;
    public String authCode;
    public String deviceType;
    public String deviceStatus;
    public String accountType;
    public String lastName;
    public boolean mainland;
    public String departmentDesc;
    public String nickName;
    public int publicAccountAmount;

    static {
        ReportUtil.addClassCallTime(1177466134);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
