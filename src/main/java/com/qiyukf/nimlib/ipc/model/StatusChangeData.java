/*
 * Serializable holder that bundles a status code, a kicked client type and login info into final
 * fields, so one status change travels as a single value.
 */
package com.qiyukf.nimlib.ipc.model;

import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class StatusChangeData implements Serializable {

    public final StatusCode status;

    public final int kickedClientType;

    public final LoginInfo loginInfo;

    static {
        // Runs once, when the class is first initialized, before any instance is built.
        ReportUtil.addClassCallTime(-695155377);
    }

    /**
     * Stores each argument as given with no checks, so null values are kept as is.
     */
    public StatusChangeData(StatusCode status, int kickedClientType, LoginInfo loginInfo) {
        this.status = status;
        this.kickedClientType = kickedClientType;
        this.loginInfo = loginInfo;
    }

}
