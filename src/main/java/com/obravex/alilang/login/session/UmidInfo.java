/*
 * Plain holder pairing a umid with its security token.
 */
package com.obravex.alilang.login.session;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UmidInfo {
    public String umid;
    public String securityToken;

    static {
        ReportUtil.addClassCallTime(31704049);
    }
}
