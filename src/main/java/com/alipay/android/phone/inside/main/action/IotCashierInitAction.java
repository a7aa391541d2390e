/*
 * Initialises the IoT cashier by calling the ads plugin init service and then the pay plugin init
 * service with the same parameters. Their two code strings are folded into a single SUCCESS or
 * FAIL result, and any exception from either call or from reading the Bundles is logged and
 * reported as FAIL.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IotCashierInitAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-1718803623);
        ReportUtil.addClassCallTime(-1625494855);
    }

    public IotCashierInitAction(){

    }

    @Override
    public String getAction() {
        return ActionEnum.IOT_CASHIER_INIT.getActionName();
    }

    @Override
    public OperationResult<IotCashierInitCode> execute(JSONObject param) {
        OperationResult<IotCashierInitCode> operationResult = new OperationResult<>(IotCashierInitCode.SUCCESS,getAction());
        try {
            // Ads init runs before pay init; if the ads call throws, the pay plugin is never
            // initialised.
            Bundle adsInitBundle = (Bundle) ServiceExecutor.execute("IOT_ADS_PLUGIN_INIT", param);
            Bundle payInitBundle = (Bundle) ServiceExecutor.execute("IOT_PAY_PLUGIN_INIT", param);
            // A missing code key yields null, which fails the equality check below, so the result
            // is FAIL.
            String adsCode = adsInitBundle.getString("code");
            String payCode= payInitBundle.getString("code");
            // Init succeeds only when both plugins report success
            if(!"SUCCESS".equals(payCode) || !"SUCCESS".equals(adsCode)){
                operationResult.setCode(IotCashierInitCode.FAIL);
            }else{
                operationResult.setCode(IotCashierInitCode.SUCCESS);
            }
        } catch (Throwable e) {
            // Also reached when either service returns null or a value that is not a Bundle.
            operationResult.setCode(IotCashierInitCode.FAIL);
            LoggerFactory.getLogger().error("iotcashier", "initError", e);
        }
        return operationResult;
    }
}
