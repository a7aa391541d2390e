/*
 * Defines the fixed result codes for a token-based trusted login, each pairing a code string with
 * a memo. The four constants are built first, then registered in a lookup list that parse scans to
 * map a code string back to its constant.
 */
package com.alipay.android.phone.inside.api.result.alipaytokentrustlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class AlipayTokenTrustLoginCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(-700686052);
    }

    public static final AlipayTokenTrustLoginCode SUCCESS = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_9000", "登录成功。");
    public static final AlipayTokenTrustLoginCode FAILED = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_8000", "登录失败。");
    public static final AlipayTokenTrustLoginCode PARAMS_ILLEGAL = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_8001", "参数非法。");
    public static final AlipayTokenTrustLoginCode TOKEN_INVALID = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_6603", "token失效。");

    public AlipayTokenTrustLoginCode(String value, String memo) {
        super(value, memo);
    }

    /**
     * Declared after the constants, so the static block below runs after them and adds fully built
     * instances.
     */
    private static final List<AlipayTokenTrustLoginCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
        mCodeList.add(TOKEN_INVALID);
    }

    /**
     * Checks each registered value in list order with TextUtils.equals. For example,
     * "alipaytokentrustlogin_6603" returns TOKEN_INVALID, while any unlisted string returns null,
     * so callers must check the result.
     */
    public static AlipayTokenTrustLoginCode parse(String code) {
        for (AlipayTokenTrustLoginCode e : mCodeList) {
            if (TextUtils.equals(code, e.getValue())) {
                return e;
            }
        }
        return null;
    }
}
