/*
 * Fetches ad booth configuration from an IoT ads plugin service and wraps the plugin's result and
 * subcode into one JSON string. The code starts as SUCCESS but is overwritten on every path. It
 * becomes SUCCESS or FAILED from the Bundle's success flag, or FAILED when anything in the call or
 * mapping throws.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Iot - Adx 获取广告展位配置信息
 */
public class IotAdxBoothInfoAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-193580907);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String a() {
        return ActionEnum.IOT_ADX_BOOTH_INFO.getActionName();
    }

    @Override
    public OperationResult<IotAdxResultCode> a(JSONObject jsonObject) {
        OperationResult<IotAdxResultCode> operationResult = new OperationResult<>(IotAdxResultCode.SUCCESS, a());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.b("IOT_ADS_PLUGIN_ADX_BOOTH_INFO", jsonObject);
            // A missing success key counts as failure.
            boolean success = resultBundle.getBoolean("success", false);
            // Missing or null entries default to "{}", so the wrapper below still has an object in
            // each slot.
            String result = resultBundle.getString("result", "{}");
            String subCode = resultBundle.getString("subcode", "{}");
            if (success) {
                operationResult.setCode(IotAdxResultCode.SUCCESS);
            } else {
                operationResult.setCode(IotAdxResultCode.FAILED);
            }
            // Both values are spliced in as raw text, not quoted, so the output parses only if
            // they are already JSON values; e.g. result {"id":1} with no subcode gives
            // {"result":{"id":1},"subcode":{}}.
            String resp = "{\"result\":" + result + ",\"subcode\":" + subCode + "}";
            operationResult.setResult(resp);
        } catch (Throwable e) {
            // A null Bundle or any other failure reports FAILED with no result set.
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.e().a("main", "IotAdxBoothInfoActionEx", e);
        }
        return operationResult;
    }
}
