/*
 * Couples the PAYAUTH_PRELOAD action with PayAuthPreloadCode parsing and exposes both through the
 * operation that getOperaion returns; it keeps no request data of its own.
 */
package com.alipay.android.phone.inside.api.model.smartsell;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayAuthPreloadModel extends BaseModel<PayAuthPreloadCode>{

    static {
        ReportUtil.addClassCallTime(1372759846);
    }

    @Override
    public IBizOperation<PayAuthPreloadCode> getOperaion() {
        return new IBizOperation<PayAuthPreloadCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAYAUTH_PRELOAD;
            }

            @Override
            public PayAuthPreloadCode parseResultCode(String result, String params) {
                // Parsing reads params, not result, so the code that reaches the caller depends
                // only on that string.
                return PayAuthPreloadCode.parse(params);
            }
        };
    }


}
