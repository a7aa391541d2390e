/*
 * Defines the fixed result codes for revoking a pay-code authorization, and turns a returned code
 * string back into one of them. parse checks the input against each constant's value in order and
 * returns that shared instance, so callers can compare results by identity.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayCodeUnAuthCode extends ResultCode {

    static {
        // Static blocks run in source order, so this runs once at class initialization, before the
        // constants below are built.
        ReportUtil.addClassCallTime(1396032099);
    }

    public static final PayCodeUnAuthCode SUCCESS     = new PayCodeUnAuthCode("unauth_9000",
                                                          "解除授权成功。");

    public static final PayCodeUnAuthCode FAILED      = new PayCodeUnAuthCode("unauth_8000",
                                                          "解除授权失败。");

    public static final PayCodeUnAuthCode PARAMS_ILLEGAL      = new PayCodeUnAuthCode("unauth_8001",
            "解除授权失败，参数非法。");

    public PayCodeUnAuthCode(String value, String message) {
        super(value, message);
    }

    public PayCodeUnAuthCode(String value) {
        super(value);
    }

    /**
     * Any string matching none of the three values yields null rather than a new instance, so
     * callers must handle a null result.
     */
    public static PayCodeUnAuthCode parse(String value) {
        if (TextUtils.equals(value, SUCCESS.getValue())) {
            return SUCCESS;
        }

        if(TextUtils.equals(value, FAILED.getValue())) {
            return FAILED;
        }

        if(TextUtils.equals(value, PARAMS_ILLEGAL.getValue())) {
            return PARAMS_ILLEGAL;
        }

        return null;
    }
}
