package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * sso-token创建结果码
 */
public class SsoTokenCreatCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(215169177);
    }

    public static final SsoTokenCreatCode SUCCESS = new SsoTokenCreatCode("1000",
                                                      "Token创建成功");
    public static final SsoTokenCreatCode FAILED  = new SsoTokenCreatCode("8000",
                                                      "Token创建失败");

    /**
     * Declared between the constants and the block that fills it. Reordering would register nulls
     * or call add() on an uninitialized list.
     */
    private static final List<SsoTokenCreatCode> mCodeList = new ArrayList<SsoTokenCreatCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Creates a <code>SsoTokenCreatCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public SsoTokenCreatCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static SsoTokenCreatCode parse(String value) {
        // Linear scan in which the first match wins. A code made with the public constructor is
        // not in the list, so parsing its value returns the registered constant with an equal
        // value, or null.
        for (SsoTokenCreatCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
