package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行跳转响应码
 */
public class StartAlipaySchemeCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-1326602837);
    }

    public static final StartAlipaySchemeCode SUCCESS = new StartAlipaySchemeCode("1000", "跳转成功");
    public static final StartAlipaySchemeCode FAILED  = new StartAlipaySchemeCode("8000", "跳转失败");

    /**
     * Relies on source-order static initialization, so SUCCESS and FAILED already exist when the
     * block below adds them.
     */
    private static final List<StartAlipaySchemeCode> mCodeList = new ArrayList<StartAlipaySchemeCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Creates a <code>StartAlipaySchemeCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public StartAlipaySchemeCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static StartAlipaySchemeCode parse(String value) {
        // Returns null rather than throwing for an unknown or null value. Callers must null-check
        // before calling methods on the result.
        for (StartAlipaySchemeCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
