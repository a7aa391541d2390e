// Stand-in for the Alipay inside SDK's request model for making a pay code (the SDK is not
// served); its answer code is PayCodeGenCode.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PayCodeGenCode;

/**
 * Holds a push device id and policy; each getOperaion call builds a new operation whose answer
 * code is parsed from params, null when unregistered.
 */
public class CreateCodeRequestModel extends BaseOpenAuthModel<PayCodeGenCode> {

    private String pushDeviceId;
    private String policy;

    @Override
    public IBizOperation<PayCodeGenCode> getOperaion() {
        return new IBizOperation<PayCodeGenCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAY_CODE_GENERATE;
            }

            @Override
            public PayCodeGenCode parseResultCode(String result, String params) {
                return PayCodeGenCode.parse(params);
            }
        };
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }
}
