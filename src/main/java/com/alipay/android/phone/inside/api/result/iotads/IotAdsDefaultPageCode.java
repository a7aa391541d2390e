/*
 * Holds the two result codes for the default-page call and resolves a code string to one of them.
 * parse returns the shared constant itself rather than a new object.
 */
package com.alipay.android.phone.inside.api.result.iotads;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class IotAdsDefaultPageCode extends ResultCode {
    // Registered before the constants below are created
    static {
        ReportUtil.addClassCallTime(-1973739920);
    }

    public static final IotAdsDefaultPageCode SUCCESS = new IotAdsDefaultPageCode("iot_ads_default_page_9000", "调用成功");

    public static final IotAdsDefaultPageCode FAIL = new IotAdsDefaultPageCode("iot_ads_default_page_9001", "调用失败");

    private static final List<IotAdsDefaultPageCode> mCodeList = new ArrayList<IotAdsDefaultPageCode>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAIL);
    }

    /**
     * Codes built through this public constructor are not added to mCodeList, so parse never
     * returns them.
     */
    public IotAdsDefaultPageCode(String value, String memo) {
        super(value, memo);
    }

    /**
     * Walks the list using TextUtils.equals. For example, "iot_ads_default_page_9001" yields FAIL,
     * while any unlisted string yields null.
     */
    public static IotAdsDefaultPageCode parse(String value) {
        for (IotAdsDefaultPageCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
