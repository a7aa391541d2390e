/*
 * Defines the fixed set of audit status result codes, each pairing a string value with a
 * description, and maps a raw value string back to its constant. Static initialization runs top to
 * bottom, so the constants exist before the lookup list is filled, and parse reads only that list.
 */
package com.alipay.android.phone.inside.api.result.iotpay;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class IotPayCheckAuditStatusCode extends ResultCode {

    public IotPayCheckAuditStatusCode(String value, String description) {
        super(value, description);
    }

    // Runs before the constants below are created
    static {
        ReportUtil.addClassCallTime(-1465747969);
    }

    public static final IotPayCheckAuditStatusCode AUDITED = new IotPayCheckAuditStatusCode("iot_pay_audit_status_9000",
            "已合规");

    public static final IotPayCheckAuditStatusCode UNBIND = new IotPayCheckAuditStatusCode("iot_pay_audit_status_8000",
            "未绑定");

    public static final IotPayCheckAuditStatusCode UNKNOWN = new IotPayCheckAuditStatusCode("iot_pay_audit_status_8001",
            "合规结果未知");

    public static final IotPayCheckAuditStatusCode FAILED = new IotPayCheckAuditStatusCode("iot_pay_audit_status_9001",
            "未合规");

    private static final List<IotPayCheckAuditStatusCode> mCodeList = new ArrayList<>();

    static {
        // This block runs only after all four constants are assigned; moving it above them would
        // store nulls. The list order differs from the declaration order, but the four values are
        // distinct, so the order changes no lookup.
        mCodeList.add(AUDITED);
        mCodeList.add(UNBIND);
        mCodeList.add(FAILED);
        mCodeList.add(UNKNOWN);
    }

    /**
     * Linear scan comparing with TextUtils.equals; any value not among the four strings above
     * yields null.
     */
    public static IotPayCheckAuditStatusCode parse(String value) {
        for (IotPayCheckAuditStatusCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
