/*
 * Defines five result codes, values 7000 to 7004 under the "UniversalCode_" prefix, and resolves a
 * string or number back to the shared constant through a list that the static block fills once.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalGenCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(-1684904629);
    }

    public final static UniversalGenCode            SUCCESS              = new UniversalGenCode("UniversalCode_7000", "生码成功");

    public final static UniversalGenCode            NEED_AUTH            = new UniversalGenCode("UniversalCode_7001", "重新授权");

    public final static UniversalGenCode            RPC_EXCEPTION        = new UniversalGenCode("UniversalCode_7002", "网络异常");

    public final static UniversalGenCode            PARAMS_ERROR         = new UniversalGenCode("UniversalCode_7003", "参数异常");

    public final static UniversalGenCode            NEED_RE_GEN          = new UniversalGenCode("UniversalCode_7004", "生码失败，请重试");

    /**
     * Registry for parse; it is filled once at class initialization, in the order listed below.
     */
    private static final List<UniversalGenCode>     mCodeList            = new ArrayList<UniversalGenCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(NEED_AUTH);
        mCodeList.add(RPC_EXCEPTION);
        mCodeList.add(PARAMS_ERROR);
        mCodeList.add(NEED_RE_GEN);
    }

    /**
     * Public, so other code can build codes, but such instances are not in the registry and parse
     * will not return them.
     */
    public UniversalGenCode(String value, String desc) {
        super(value, desc);
    }

    /**
     * Linear scan over the five entries; a null argument finds no match and returns null.
     */
    public static UniversalGenCode parse(String value) {
        for (UniversalGenCode universalGenCode : mCodeList) {
            if (TextUtils.equals(value, universalGenCode.getValue())) {
                return universalGenCode;
            }
        }
        return null;
    }

    /**
     * 7001 becomes "UniversalCode_7001" and resolves to NEED_AUTH; a negative code such as -1
     * becomes "UniversalCode_-1" and yields null.
     */
    public static UniversalGenCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }
}
