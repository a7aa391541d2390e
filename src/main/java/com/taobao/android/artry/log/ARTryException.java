/*
 * Checked exception that carries a ResultCode, whose name prefixes the message inside 【】 brackets.
 */
package com.taobao.android.artry.log;

import com.taobao.android.artry.constants.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARTryException extends Exception {
    public final ResultCode DETAIL_ERROR_CODE;

    static {
        ReportUtil.addClassCallTime(-884309528);
    }

    public ARTryException(ResultCode pResultCode, Throwable throwable) {
        this(pResultCode, null, throwable);
    }

    public ARTryException(ResultCode pResultCode, String pMessage) {
        this(pResultCode, pMessage, null);
    }

    public ARTryException(ResultCode pResultCode, String pMessage, Throwable pThrowable) {
        // A null message is concatenated as the text "null", so code X with no message reads
        // 【X】null; a null code throws when name() is called.
        super("【" + pResultCode.name() + "】" + pMessage, pThrowable);
        DETAIL_ERROR_CODE = pResultCode;
    }
}
