// Stand-in for the Alipay inside SDK's request model for the Alipay authorisation a pay code needs (the SDK is not
// served); its answer code is PayCodeAuthCode.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PayCodeAuthCode;

public class AuthRequestModel extends BaseOpenAuthModel<PayCodeAuthCode> {

    private String pushDeviceId;
    private String authBizData;

    @Override
    public IBizOperation<PayCodeAuthCode> getOperaion() {
        return new IBizOperation<PayCodeAuthCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAY_CODE_AUTH;
            }

            @Override
            public PayCodeAuthCode parseResultCode(String result, String params) {
                return PayCodeAuthCode.parse(params);
            }
        };
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    public String getAuthBizData() {
        return authBizData;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }
}
