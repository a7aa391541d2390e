// Stand-in for the Alipay inside SDK's result code of 借呗授权关系查询 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("jiebei_check_auth_relation_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.jiebei;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class JiebeiCheckAuthRelationCode extends ResultCode {

    public static final JiebeiCheckAuthRelationCode SUCCESS = new JiebeiCheckAuthRelationCode("jiebei_check_auth_relation_9000", "成功");
    public static final JiebeiCheckAuthRelationCode FAILED = new JiebeiCheckAuthRelationCode("jiebei_check_auth_relation_8000", "失败");
    public static final JiebeiCheckAuthRelationCode PARAMS_ILLEGAL = new JiebeiCheckAuthRelationCode("jiebei_check_auth_relation_8001", "参数非法");

    private static final List<JiebeiCheckAuthRelationCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public JiebeiCheckAuthRelationCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static JiebeiCheckAuthRelationCode parse(String value) {
        for (JiebeiCheckAuthRelationCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
