/*
 * Wraps a URSException raised before an HttpTask ran, copying its type and code, keeping it as the
 * cause and recording the task's API.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PretaskException extends URSException {
    private URSAPI api;

    static {
        ReportUtil.addClassCallTime(1116591010);
    }

    public PretaskException(HttpTask task, URSException cause) {
        super(cause.getType(), cause.getCode(), cause);
        api = task.getAPI();
    }

    public URSAPI getAPI() {
        return api;
    }
}
