// Stand-in for the Alipay inside SDK's result code of 付款码授权 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("auth_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class PayCodeAuthCode extends ResultCode {

    public static final PayCodeAuthCode SUCCESS = new PayCodeAuthCode("auth_9000", "成功");
    public static final PayCodeAuthCode FAILED = new PayCodeAuthCode("auth_8000", "失败");
    public static final PayCodeAuthCode PARAMS_ILLEGAL = new PayCodeAuthCode("auth_8001", "参数非法");

    private static final List<PayCodeAuthCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public PayCodeAuthCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static PayCodeAuthCode parse(String value) {
        for (PayCodeAuthCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
