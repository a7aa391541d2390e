// Stand-in for the Alipay inside SDK's result code of 付款码支付查询 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("query_code_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class PayCodeQueryCode extends ResultCode {

    public static final PayCodeQueryCode SUCCESS = new PayCodeQueryCode("query_code_9000", "成功");
    public static final PayCodeQueryCode FAILED = new PayCodeQueryCode("query_code_8000", "失败");
    public static final PayCodeQueryCode PARAMS_ILLEGAL = new PayCodeQueryCode("query_code_8001", "参数非法");

    private static final List<PayCodeQueryCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public PayCodeQueryCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static PayCodeQueryCode parse(String value) {
        for (PayCodeQueryCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
