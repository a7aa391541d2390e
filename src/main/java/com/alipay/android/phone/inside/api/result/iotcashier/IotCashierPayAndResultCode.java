/*
 * Defines the fixed result codes for an IoT cashier pay-and-result call, each pairing a code
 * string with a message, and maps a code string back to its constant.
 */
package com.alipay.android.phone.inside.api.result.iotcashier;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class IotCashierPayAndResultCode extends ResultCode{

    public IotCashierPayAndResultCode(String value, String cause) {
        super(value, cause);
    }

    static {
        ReportUtil.addClassCallTime(-1466875610);
    }

    /**
     * Only the value string is matched by parse; the second argument is the cause message.
     */
    public static final IotCashierPayAndResultCode SUCCESS = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9000", "支付成功");
    public static final IotCashierPayAndResultCode FAIL = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9001", "支付失败");
    public static final IotCashierPayAndResultCode UNKNOWN = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9002", "支付结果未知");
    public static final IotCashierPayAndResultCode PARAMS_ILLEGAL = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9003", "参数错误");
    public static final IotCashierPayAndResultCode BIND_ERROR = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9004", "绑定状态异常，需要重新绑定");

    /**
     * Static initializers run in source order, so this list and its fill block must stay below the
     * constants or they would add nulls.
     */
    private static final List<IotCashierPayAndResultCode> mCodeList = new ArrayList<>();
    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAIL);
        mCodeList.add(UNKNOWN);
        mCodeList.add(PARAMS_ILLEGAL);
        mCodeList.add(BIND_ERROR);
    }

    /**
     * Scans the constants in list order, e.g. "iot_cashier_pay_and_result_9001" gives FAIL; an
     * unknown or null string yields null.
     */
    public static IotCashierPayAndResultCode parse(String strCode) {
        for (IotCashierPayAndResultCode code : mCodeList) {
            if (TextUtils.equals(strCode, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
