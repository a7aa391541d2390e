package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取初始信息结果码
 */
public class TransferInitInfoCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-1876192055);
    }

    public static final TransferInitInfoCode SUCCESS = new TransferInitInfoCode("1000", "获取信息成功");
    public static final TransferInitInfoCode FAILED  = new TransferInitInfoCode("8000", "获取信息失败");

    /**
     * Must remain after the constants and before the block that adds them, because static
     * initializers run in the order written.
     */
    private static final List<TransferInitInfoCode> mCodeList = new ArrayList<TransferInitInfoCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Creates a <code>TransferInitInfoCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public TransferInitInfoCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static TransferInitInfoCode parse(String value) {
        // "8000" maps to FAILED and "1000" to SUCCESS. Anything else, including null or an empty
        // string, yields null.
        for (TransferInitInfoCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
