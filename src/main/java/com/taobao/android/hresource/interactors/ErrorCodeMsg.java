/*
 * Immutable result pairing a numeric code with a message. Code 1 means success, 2 means skip, and
 * the named constants and other negative codes used by the interactors mark failures.
 */
package com.taobao.android.hresource.interactors;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorCodeMsg {

    final public static int ERROR_STATUS_CLOSED = -4;

    final public static int ERROR_INTERACTOR_DOES_NOT_WORK = -10;

    final public static int ERROR_MTK_SO_LOAD_FAILED = -31;

    final public static int ERROR_MTK_PPS_INIT_FAILED = -32;

    final public static int ERROR_HUAWEI_REG_FAILED = -11;

    public final int errorCode;
    public final String errorMsg;

    static {
        ReportUtil.addClassCallTime(-2013054003);
    }

    /**
     * Results built this way carry an empty, non-null message.
     */
    public ErrorCodeMsg(int errorCode) {
        this(errorCode, "");
    }

    public ErrorCodeMsg(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMsg = errorMessage;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public boolean isSkip() {
        return errorCode == 2;
    }

}
