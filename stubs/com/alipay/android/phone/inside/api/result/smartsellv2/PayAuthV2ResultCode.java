// Stand-in for the Alipay inside SDK's result code of 支付授权 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("pay_auth_v2_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class PayAuthV2ResultCode extends ResultCode {

    public static final PayAuthV2ResultCode SUCCESS = new PayAuthV2ResultCode("pay_auth_v2_9000", "成功");
    public static final PayAuthV2ResultCode FAILED = new PayAuthV2ResultCode("pay_auth_v2_8000", "失败");
    public static final PayAuthV2ResultCode PARAMS_ILLEGAL = new PayAuthV2ResultCode("pay_auth_v2_8001", "参数非法");

    private static final List<PayAuthV2ResultCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public PayAuthV2ResultCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static PayAuthV2ResultCode parse(String value) {
        for (PayAuthV2ResultCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
