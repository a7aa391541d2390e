/*
 * Runs the IoT ADX exit through the plugin service registered as IOT_ADS_PLUGIN_ADX_EXIT and turns
 * the returned Bundle into an OperationResult. The result's code follows the plugin's success
 * flag, and its result string wraps the plugin's result and subcode in one JSON object.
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

public class IotAdxExitAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(645817433);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getAction() {
        return ActionEnum.IOT_ADX_EXIT.getActionName();
    }

    @Override
    public OperationResult<IotAdxResultCode> execute(JSONObject param) {
        OperationResult<IotAdxResultCode> operationResult = new OperationResult<>(IotAdxResultCode.SUCCESS, getAction());
        try {
            // A null return or a non-Bundle value throws here and lands in the catch, which
            // reports FAILED and sets no result string.
            Bundle bundle = (Bundle) ServiceExecutor.execute("IOT_ADS_PLUGIN_ADX_EXIT", param);
            boolean success = bundle.getBoolean("success",false);
            // Missing keys default to {} so the built JSON stays well-formed when the plugin omits
            // them.
            String data = bundle.getString("result","{}");
            String subcode = bundle.getString("subcode","{}");
            if(success){
                operationResult.setCode(IotAdxResultCode.SUCCESS);
            }else{
                operationResult.setCode(IotAdxResultCode.FAILED);
            }
            // Both values are embedded as raw JSON
            operationResult.setResult("{\"result\":"+data+",\"subcode\":"+subcode+"}");
        } catch (Throwable e) {
            // Overwrites the SUCCESS code set at construction, which would otherwise survive a
            // failure at any step above.
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getLogger().error("main", "IotAdxExitActionEx", e);
        }
        return operationResult;
    }
}
