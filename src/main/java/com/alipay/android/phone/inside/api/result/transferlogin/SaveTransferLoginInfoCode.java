package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存结果码
 */
public class SaveTransferLoginInfoCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(632289833);
    }

    public static final SaveTransferLoginInfoCode SUCCESS = new SaveTransferLoginInfoCode("1000",
                                                              "保存成功");
    public static final SaveTransferLoginInfoCode FAILED = new SaveTransferLoginInfoCode("8000",
                                                              "保存失败");

    /**
     * Static initializers run top to bottom, so this list must follow the constants and precede
     * the block that fills it.
     */
    private static final List<SaveTransferLoginInfoCode> mCodeList = new ArrayList<SaveTransferLoginInfoCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Creates a <code>SaveTransferLoginInfoCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public SaveTransferLoginInfoCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static SaveTransferLoginInfoCode parse(String value) {
        // Lookup is scoped to this class, so "1000" resolves to SaveTransferLoginInfoCode.SUCCESS
        // even though other result codes reuse the same string. Unmatched or null input returns
        // null.
        for (SaveTransferLoginInfoCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
