/*
 * Marks a URSException that always carries one fixed code, plus the caller's domain and reason.
 */
package com.netease.loginapi;

import com.netease.loginapi.expose.URSException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SSLReconnectException extends URSException {

    static {
        ReportUtil.addClassCallTime(-1488082920);
    }

    public SSLReconnectException(int domain, String reason) {
        super(536870912, domain, reason);
    }

}
