package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查APP状态响应码
 */
public class CheckWalletAppStatusCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-1414705358);
    }

    public static final CheckWalletAppStatusCode SUCCESS = new CheckWalletAppStatusCode("1000",
                                                           "检测成功");

    public static final CheckWalletAppStatusCode FAILED  = new CheckWalletAppStatusCode("8000",
                                                           "检测失败");

    /**
     * Kept after SUCCESS and FAILED so the block below adds initialized constants rather than
     * nulls. Static initializers run in source order.
     */
    private static final List<CheckWalletAppStatusCode> mCodeList = new ArrayList<CheckWalletAppStatusCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Creates a <code>CheckWalletAppStatusCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public CheckWalletAppStatusCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static CheckWalletAppStatusCode parse(String value) {
        // Returns the shared constant, so callers may compare by identity with SUCCESS. "1000"
        // maps to SUCCESS and "8000" to FAILED; any other value, or null, gives null.
        for (CheckWalletAppStatusCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
