// Stand-in for the Alipay inside SDK's operation behind AlipayTokenTrustLoginModel (the SDK is not served): the
// action ALIPAY_TOKEN_TRUST_LOGIN that the SDK runs, and the answer's code read from its code value with AlipayTokenTrustLoginCode.parse.
package com.alipay.android.phone.inside.api.model.alipaytokentrustlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;

public class AlipayTokenTrustLoginOperation implements IBizOperation<AlipayTokenTrustLoginCode> {

    public AlipayTokenTrustLoginOperation(BaseModel<AlipayTokenTrustLoginCode> model) {
        // The SDK reads the model's fields when it runs the action; nothing runs it here.
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN;
    }

    @Override
    public AlipayTokenTrustLoginCode parseResultCode(String result, String params) {
        return AlipayTokenTrustLoginCode.parse(params);
    }
}
