// Stand-in for the Alipay inside SDK's result code of 付款码生成 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("gen_code_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class PayCodeGenCode extends ResultCode {

    public static final PayCodeGenCode SUCCESS = new PayCodeGenCode("gen_code_9000", "成功");
    public static final PayCodeGenCode FAILED = new PayCodeGenCode("gen_code_8000", "失败");
    public static final PayCodeGenCode PARAMS_ILLEGAL = new PayCodeGenCode("gen_code_8001", "参数非法");

    private static final List<PayCodeGenCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public PayCodeGenCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static PayCodeGenCode parse(String value) {
        for (PayCodeGenCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
