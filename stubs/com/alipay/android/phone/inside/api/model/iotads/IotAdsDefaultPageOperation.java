// Stand-in for the Alipay inside SDK's operation behind IotAdsDefaultPageModel (the SDK is not served): the
// action IOT_ADS_RESULT_PAGE_DEFAULT that the SDK runs, and the answer's code read from its code value with IotAdsDefaultPageCode.parse.
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;

public class IotAdsDefaultPageOperation implements IBizOperation<IotAdsDefaultPageCode> {

    public IotAdsDefaultPageOperation(BaseModel<IotAdsDefaultPageCode> model) {
        // The SDK reads the model's fields when it runs the action; nothing runs it here.
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT;
    }

    @Override
    public IotAdsDefaultPageCode parseResultCode(String result, String params) {
        return IotAdsDefaultPageCode.parse(params);
    }
}
