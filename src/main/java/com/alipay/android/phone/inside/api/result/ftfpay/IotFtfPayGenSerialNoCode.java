/*
 * Holds the known result codes for the serial-number generation call, registers them in a static
 * list, and resolves a code string to its registered constant.
 */
package com.alipay.android.phone.inside.api.result.ftfpay;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class IotFtfPayGenSerialNoCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(1937378097);
    }

    public static final IotFtfPayGenSerialNoCode     SUCCESS       = new IotFtfPayGenSerialNoCode("iot_ftf_pay_gen_serial_no_9000",
                                                                       "成功");
    /**
     * Lookup table for parse: a new constant can only be resolved once it is also added in the
     * static block below.
     */
    private static final List<IotFtfPayGenSerialNoCode>   mCodeList     = new ArrayList<IotFtfPayGenSerialNoCode>();


    static {
        // Must come after SUCCESS is assigned, because static initializers run in source order;
        // placed earlier, it would add null.
        mCodeList.add(SUCCESS);
    }

    public IotFtfPayGenSerialNoCode(String value, String message) {
        super(value, message);
    }

    /**
     * Scans the list in order and returns the first constant whose value equals the input, or null
     * when none matches.
     */
    public static IotFtfPayGenSerialNoCode parse(String value) {
        for (IotFtfPayGenSerialNoCode ftfPayDebtCode : mCodeList) {
            if (TextUtils.equals(value, ftfPayDebtCode.getValue())) {
                return ftfPayDebtCode;
            }
        }
        return null;
    }

}
