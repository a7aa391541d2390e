/*
 * Checked exception that carries an ApplyErrorCode, whose name prefixes the message inside 【】
 * brackets.
 */
package com.taobao.android.artry.log;

import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARTryApplyException extends Exception {

    public final ApplyErrorCode DETAIL_ERROR_CODE;

    static {
        ReportUtil.addClassCallTime(-886452600);
    }

    public ARTryApplyException(ApplyErrorCode pResultCode,Throwable throwable) {
        this(pResultCode, null, throwable);
    }

    public ARTryApplyException(ApplyErrorCode pResultCode, String pMessage) {
        this(pResultCode, pMessage, null);
    }

    public ARTryApplyException(ApplyErrorCode pResultCode,String pMessage, Throwable pThrowable) {
        // A null message is concatenated as the text "null", so code X with no message reads
        // 【X】null; a null code throws when name() is called.
        super("【" + pResultCode.name() + "】" + pMessage, pThrowable);
        DETAIL_ERROR_CODE = pResultCode;
    }


}
