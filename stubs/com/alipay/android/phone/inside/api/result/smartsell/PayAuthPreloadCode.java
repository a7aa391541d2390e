// Stand-in for the Alipay inside SDK's result code of 支付授权预加载 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("pay_auth_preload_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.smartsell;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class PayAuthPreloadCode extends ResultCode {

    public static final PayAuthPreloadCode SUCCESS = new PayAuthPreloadCode("pay_auth_preload_9000", "成功");
    public static final PayAuthPreloadCode FAILED = new PayAuthPreloadCode("pay_auth_preload_8000", "失败");
    public static final PayAuthPreloadCode PARAMS_ILLEGAL = new PayAuthPreloadCode("pay_auth_preload_8001", "参数非法");

    private static final List<PayAuthPreloadCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public PayAuthPreloadCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static PayAuthPreloadCode parse(String value) {
        for (PayAuthPreloadCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
