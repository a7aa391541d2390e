/*
 * Opens the default payment result page by passing the request JSON straight to an IoT ads plugin
 * service and turning the Bundle it returns into an OperationResult. The result stays FAIL unless
 * the Bundle's code is exactly SUCCESS. Any exception, including a return value that is not a
 * Bundle, is logged and also yields FAIL.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 打开默认支付结果页
 */
public class IotAdsDefaultPageAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-916040410);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String a() {
        return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT.getActionName();
    }

    @Override
    public OperationResult a(JSONObject jsonObject) {
        OperationResult operationResult = new OperationResult(IotAdsDefaultPageCode.FAIL, a());
        try {
            Bundle bundle = (Bundle) ServiceExecutor.b("IOT_ADS_PLUGIN_PAY_RESULT_DFAULT", jsonObject);
            // A null return skips the mapping and leaves FAIL with no result.
            if (bundle != null) {
                String code = bundle.getString("code");
                // The comparison is case-sensitive, so a code of "success" stays FAIL.
                if ("SUCCESS".equals(code)) {
                    operationResult.setCode(IotAdsDefaultPageCode.SUCCESS);
                }
                // The value is copied even when the code is not SUCCESS, so a FAIL result can
                // still carry a payload.
                String value = bundle.getString("value");
                operationResult.setResult(value);
            }
            return operationResult;
        } catch (Throwable e) {
            LoggerFactory.e().a("iotads", "defaultPageEx", e);
        }
        return operationResult;
    }
}
