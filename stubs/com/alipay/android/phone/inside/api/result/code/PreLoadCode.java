// Stand-in for the Alipay inside SDK's result code of 预加载 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("pre_load_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class PreLoadCode extends ResultCode {

    public static final PreLoadCode SUCCESS = new PreLoadCode("pre_load_9000", "成功");
    public static final PreLoadCode FAILED = new PreLoadCode("pre_load_8000", "失败");
    public static final PreLoadCode PARAMS_ILLEGAL = new PreLoadCode("pre_load_8001", "参数非法");

    private static final List<PreLoadCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public PreLoadCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static PreLoadCode parse(String value) {
        for (PreLoadCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
