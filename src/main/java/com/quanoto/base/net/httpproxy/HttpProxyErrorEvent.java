/*
 * Immutable, serializable carrier for one error message; the message is stored exactly as passed,
 * including null, and returned unchanged by the getter.
 */
package com.quanoto.base.net.httpproxy;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 错误事件
 */
public class HttpProxyErrorEvent implements Serializable {
    private final String mErrorMessage;

    static {
        ReportUtil.addClassCallTime(208870734);
    }

    public HttpProxyErrorEvent(String message) {
        mErrorMessage = message;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
