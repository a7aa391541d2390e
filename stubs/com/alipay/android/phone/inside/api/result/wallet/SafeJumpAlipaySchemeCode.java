// Stand-in for the Alipay inside SDK's result code of 跳转支付宝 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("safe_jump_alipay_scheme_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.wallet;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class SafeJumpAlipaySchemeCode extends ResultCode {

    public static final SafeJumpAlipaySchemeCode SUCCESS = new SafeJumpAlipaySchemeCode("safe_jump_alipay_scheme_9000", "成功");
    public static final SafeJumpAlipaySchemeCode FAILED = new SafeJumpAlipaySchemeCode("safe_jump_alipay_scheme_8000", "失败");
    public static final SafeJumpAlipaySchemeCode PARAMS_ILLEGAL = new SafeJumpAlipaySchemeCode("safe_jump_alipay_scheme_8001", "参数非法");

    private static final List<SafeJumpAlipaySchemeCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public SafeJumpAlipaySchemeCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static SafeJumpAlipaySchemeCode parse(String value) {
        for (SafeJumpAlipaySchemeCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
