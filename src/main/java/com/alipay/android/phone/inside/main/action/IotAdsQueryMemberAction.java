/*
 * Asks an IoT ads plugin service whether the user is a member and maps its string code to
 * IS_MEMBER, NOT_MEMBER or UNKNOWN. The request JSON is forwarded unchanged, and the plugin's
 * value string is passed through as the result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 查询用户是否是会员
 *
 */
public class IotAdsQueryMemberAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-743770952);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String a() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName();
    }

    @Override
    public OperationResult a(JSONObject jsonObject) {
        // UNKNOWN is both the starting code and the fallback for any unmatched code or exception.
        OperationResult operationResult = new OperationResult(IotAdsQueryMemberCode.UNKNOWN, a());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.b("IOT_ADS_PLUGIN_QUERY_MEMBER", jsonObject);
            // A null Bundle fails here with a NullPointerException, which the catch turns into
            // UNKNOWN.
            String code = resultBundle.getString("code");
            // TextUtils.equals accepts a null code, which falls through to UNKNOWN; matching is
            // exact, so "is_member" also ends as UNKNOWN.
            if (TextUtils.equals(code, "IS_MEMBER")) {
                operationResult.setCode(IotAdsQueryMemberCode.IS_MEMBER);
            } else if (TextUtils.equals(code, "NOT_MEMBER")) {
                operationResult.setCode(IotAdsQueryMemberCode.NOT_MEMBER);
            } else {
                operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            }
            // Stored for all three codes, so an UNKNOWN result can still carry the plugin's value.
            operationResult.setResult(resultBundle.getString("value"));
        } catch (Throwable e) {
            operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            LoggerFactory.e().a("iotads", "Action|QueryMemberEx", e);
        }

        return operationResult;
    }


}
