/*
 * Holds the access token and refresh token carried as a ResponseData payload; the static block
 * registers the class with ReportUtil when it loads.
 */
package com.obravex.alilang.login.login;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccessTokenData implements ResponseData {
    public String accessToken;
    public String refreshToken;

    static {
        ReportUtil.addClassCallTime(1783651426);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
