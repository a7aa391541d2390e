package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取是否支持转登
 */
public class TransferLoginInfoCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-1541965274);
    }

    public static final TransferLoginInfoCode SUCCESS = new TransferLoginInfoCode("1000", "支持转登");

    public static final TransferLoginInfoCode FAILED  = new TransferLoginInfoCode("8000", "不支持转登");

    /**
     * Static initializers run in source order, so this list must sit after SUCCESS and FAILED and
     * before the block that registers them.
     */
    private static final List<TransferLoginInfoCode> mCodeList = new ArrayList<TransferLoginInfoCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Creates a <code>TransferLoginInfoCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public TransferLoginInfoCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static TransferLoginInfoCode parse(String value) {
        // Here FAILED carries the message that transfer login is not supported, so "8000" parses
        // to that constant. Unknown or null values yield null.
        for (TransferLoginInfoCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
