/*
 * Model for the REPORT_DEVICE_ENV action: getOperaion hands back an operation that names that
 * action and turns its outcome into a ReportDeviceEnvCode.
 */
package com.alipay.android.phone.inside.api.model.report;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.report.ReportDeviceEnvCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportDeviceEnvModel extends BaseModel<ReportDeviceEnvCode>{

    static {
        ReportUtil.addClassCallTime(1477547819);
    }

    @Override
    public IBizOperation<ReportDeviceEnvCode> getOperaion() {
        // Each call builds a fresh operation object with no fields of its own.
        return new IBizOperation<ReportDeviceEnvCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.REPORT_DEVICE_ENV;
            }

            @Override
            public ReportDeviceEnvCode parseResultCode(String result, String params) {
                // Only params is parsed; result is passed in but not read here.
                return ReportDeviceEnvCode.parse(params);
            }
        };
    }


}
