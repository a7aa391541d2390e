/*
 * Holds a token request's result in four public String fields; it has no methods or validation.
 */
package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Response entity of the token request
 */

public class GetTokenResponse {
    public String verifyToken;
    public String expire;
    public String retCode;
    public String url;

    static {
        ReportUtil.addClassCallTime(749362306);
    }
}
