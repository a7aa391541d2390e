/*
 * Forwards a traffic-code generation request to the plugin service registered as
 * "BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN" and turns the Bundle it returns into an OperationResult.
 * startAction first requires both signing fields, then maps the service's "code" string onto a
 * UnifyTrafficGenCode and copies its "value" string into the result. Any throwable from the call
 * or the cast ends as FAILED and is written to the trace log.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UnifyTrafficGenAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-33171314);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION.getActionName();
    }

    @Override
    public OperationResult<UnifyTrafficGenCode> startAction(JSONObject input) {
        // Starts as FAILED, and every branch below sets the code again.
        OperationResult<UnifyTrafficGenCode> result = new OperationResult<>(UnifyTrafficGenCode.FAILED, getActionName());
        LoggerFactory.getTraceLogger().print("unifyTraffic", input.toString());
        String platformSign =input.optString("platformBizContent");
        String platformAuthSign = input.optString("platformAuthSign");
        // optString returns "" for an absent key, so a missing field counts as empty. For example,
        // input {"platformBizContent":"x"} gives PARAMS_ILLEGAL and the service is never called.
        if (TextUtils.isEmpty(platformSign) || TextUtils.isEmpty(platformAuthSign)) {
            result.setCode(UnifyTrafficGenCode.PARAMS_ILLEGAL);
        } else {
            try {
                // The whole input goes to the service, not just the two checked fields. A null or
                // non-Bundle return throws here and ends in the catch as FAILED.
                Bundle resultBundle = (Bundle) ServiceExecutor.startService("BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN", input);
                String code = resultBundle.getString("code");
                String resultValue = resultBundle.getString("value");
                // Only the exact string "SUCCESS" gives SUCCESS; "FAILED", any other string and a
                // null code all end as FAILED.
                if (TextUtils.equals(code, "SUCCESS")) {
                    result.setCode(UnifyTrafficGenCode.SUCCESS);
                } else if (TextUtils.equals(code, "FAILED")) {
                    result.setCode(UnifyTrafficGenCode.FAILED);
                } else {
                    result.setCode(UnifyTrafficGenCode.FAILED);
                }

                // Copied whatever the code, so a failed call can still carry the service's value.
                result.setResult(resultValue);
            } catch (Throwable e) {
                result.setCode(UnifyTrafficGenCode.FAILED);
                LoggerFactory.getTraceLogger().print("inside", e);
            }
        }

        return result;
    }
}
