/*
 * One entry of the public account list. PublicAccountActivity shows account, and treats an entry
 * as selectable only when available equals "T". The other fields are only carried as parsed.
 */
package com.obravex.alilang.login.exchange;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PublicAccount implements ResponseData {
    public String account;
    public String available;
    public String[] emails;
    public int masterAccountId;
    public String empId;
    public String ownerEmpId;
    public String ownerName;
    public String userType;
    public String proxyType;
    public String accountType;
    public String lastName;
    public String ownerNickname;

    static {
        ReportUtil.addClassCallTime(-1405090129);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
