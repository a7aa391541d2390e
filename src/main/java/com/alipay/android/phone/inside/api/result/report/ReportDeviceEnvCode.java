package com.alipay.android.phone.inside.api.result.report;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报设备环境 返回码
 */
public class ReportDeviceEnvCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-818381289);
    }

    public static final ReportDeviceEnvCode SUCCESS = new ReportDeviceEnvCode("9000", "成功");

    /**
     * Must stay after SUCCESS and before the block below. Static initializers run in source order,
     * so moving it would either register null or call add() on a null list.
     */
    private static final List<ReportDeviceEnvCode> mCodeList = new ArrayList<ReportDeviceEnvCode>();

    static {
        mCodeList.add(SUCCESS);
    }

    /**
     * Creates a <code>ReportDeviceEnvCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public ReportDeviceEnvCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static ReportDeviceEnvCode parse(String value) {
        // Only registered codes can match, so instances built through the public constructor are
        // never returned. An unknown or null value yields null, which callers must check.
        for (ReportDeviceEnvCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
