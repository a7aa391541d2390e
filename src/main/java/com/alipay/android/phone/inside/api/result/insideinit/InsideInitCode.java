/*
 * Defines the fixed result codes for an init call and maps a raw code string back to its shared
 * constant. The constants are built first, then registered in a lookup list that parse scans in
 * order.
 */
package com.alipay.android.phone.inside.api.result.insideinit;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class InsideInitCode extends ResultCode {
    // Registered before the constants below are created
    static {
        ReportUtil.addClassCallTime(-2019358374);
    }

    public static final InsideInitCode SUCCESS = new InsideInitCode("inside_init_9000", "成功");

    public static final InsideInitCode FAILED = new InsideInitCode("inside_init_8000", "失败");

    /**
     * Only the instances added in the static block below can be found by parse. That block runs
     * after SUCCESS and FAILED are assigned, so no null enters the list.
     */
    private static final List<InsideInitCode> mCodeList = new ArrayList<InsideInitCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    public InsideInitCode(String value, String memo) {
        super(value, memo);
    }

    public static InsideInitCode parse(String value) {
        for (InsideInitCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
