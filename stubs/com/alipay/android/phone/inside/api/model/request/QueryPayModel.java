// Stand-in for the Alipay inside SDK's request model for asking whether a pay code was paid (the SDK is not
// served); its answer code is PayCodeQueryCode.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PayCodeQueryCode;

public class QueryPayModel extends BaseOpenAuthModel<PayCodeQueryCode> {

    private String payCode;
    private String appName;

    @Override
    public IBizOperation<PayCodeQueryCode> getOperaion() {
        return new IBizOperation<PayCodeQueryCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAY_CODE_QUERY;
            }

            @Override
            public PayCodeQueryCode parseResultCode(String result, String params) {
                return PayCodeQueryCode.parse(params);
            }
        };
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
