/*
 * Models the three possible outcomes of a membership query and turns a returned code string back
 * into the matching constant. The constants are created in declaration order, then collected into
 * a list that parse scans.
 */
package com.alipay.android.phone.inside.api.result.iotads;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class IotAdsQueryMemberCode extends ResultCode {
    // Registered before the constants below are created
    static {
        ReportUtil.addClassCallTime(-771327358);
    }

    public static final IotAdsQueryMemberCode IS_MEMBER = new IotAdsQueryMemberCode("iot_ads_query_member_9000", "当前用户是会员");

    public static final IotAdsQueryMemberCode NOT_MEMBER = new IotAdsQueryMemberCode("iot_ads_query_member_8000", "当前用户非会员");

    public static final IotAdsQueryMemberCode UNKNOWN = new IotAdsQueryMemberCode("iot_ads_query_member_8001", "会员查询结果未知");

    /**
     * The order of the adds decides the scan order. Since every value string differs, that order
     * does not change which code parse picks.
     */
    private static final List<IotAdsQueryMemberCode> mCodeList = new ArrayList<IotAdsQueryMemberCode>();

    static {
        mCodeList.add(IS_MEMBER);
        mCodeList.add(NOT_MEMBER);
        mCodeList.add(UNKNOWN);
    }

    public IotAdsQueryMemberCode(String value, String memo) {
        super(value, memo);
    }

    /**
     * Returns null rather than UNKNOWN for an unrecognised string, so callers must handle null
     * separately.
     */
    public static IotAdsQueryMemberCode parse(String value) {
        for (IotAdsQueryMemberCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
