/*
 * Holds the success and failure result codes for obtaining a trust token. Both are registered in a
 * list that parse searches to turn a code string back into its constant.
 */
package com.alipay.android.phone.inside.api.result.alipaytrusttoken;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AlipayTrustTokenCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(404439002);
    }

    public static final AlipayTrustTokenCode SUCCESS = new AlipayTrustTokenCode("ali_trust_token_9000", "获取二方信登token成功");
    public static final AlipayTrustTokenCode FAILED = new AlipayTrustTokenCode("ali_trust_token_8000", "获取二方信登token失败");

    public AlipayTrustTokenCode(String value, String memo) {
        super(value, memo);
    }

    /**
     * Filled only by the static block below, after both constants exist.
     */
    private static final List<AlipayTrustTokenCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * For example, "ali_trust_token_8000" yields FAILED, and any string matching neither value
     * yields null.
     */
    public static AlipayTrustTokenCode parse(String code) {
        for (AlipayTrustTokenCode e : mCodeList) {
            if (TextUtils.equals(code, e.getValue())) {
                return e;
            }
        }
        return null;
    }
}
