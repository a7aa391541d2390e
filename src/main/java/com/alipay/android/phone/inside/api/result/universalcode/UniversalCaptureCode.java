/*
 * Defines four result codes, values 9001 to 9004 under the "UniversalCode_" prefix, and maps a
 * string or number back to the matching shared constant through a list filled once in a static
 * block.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaptureCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(1363938113);
    }

    public final static UniversalCaptureCode          NEED_AUTH                             = new UniversalCaptureCode("UniversalCode_9001", "重新授权");

    public final static UniversalCaptureCode          RPC_EXCEPTION                        = new UniversalCaptureCode("UniversalCode_9002", "网络异常");

    public final static UniversalCaptureCode          NEED_RE_GEN                     = new UniversalCaptureCode("UniversalCode_9003", "请重新生成二维码");

    public final static UniversalCaptureCode          PARAMS_ERROR                             = new UniversalCaptureCode("UniversalCode_9004", "参数异常");

    /**
     * Holds only the four constants added below, so directly constructed instances are never found
     * by parse.
     */
    private static final List<UniversalCaptureCode>    mCodeList                 = new ArrayList<UniversalCaptureCode>();
    
    static {
        mCodeList.add(NEED_AUTH);
        mCodeList.add(RPC_EXCEPTION);
        mCodeList.add(NEED_RE_GEN);
        mCodeList.add(PARAMS_ERROR);
    }
    
    public UniversalCaptureCode(String value, String desc) {
        super(value, desc);
    }
    
    /**
     * Scans the registry with TextUtils.equals and returns the match, or null when the value is
     * absent or null.
     */
    public static UniversalCaptureCode parse(String value) {
        for (UniversalCaptureCode universalCaptureCode : mCodeList) {
            if (TextUtils.equals(value, universalCaptureCode.getValue())) {
                return universalCaptureCode;
            }
        }
        return null;
    }
    
    /**
     * For example 9003 becomes "UniversalCode_9003" and resolves to NEED_RE_GEN; 9000 returns null
     * because it is registered only among the authorization codes.
     */
    public static UniversalCaptureCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }
}
