// Stand-in for the Alipay inside SDK's operation behind IotAdsQueryMemberModel (the SDK is not served): the
// action IOT_ADS_QUERY_MEMBER that the SDK runs, and the answer's code read from its code value with IotAdsQueryMemberCode.parse.
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;

public class IotAdsQueryMemberOperation implements IBizOperation<IotAdsQueryMemberCode> {

    public IotAdsQueryMemberOperation(BaseModel<IotAdsQueryMemberCode> model) {
        // The SDK reads the model's fields when it runs the action; nothing runs it here.
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER;
    }

    @Override
    public IotAdsQueryMemberCode parseResultCode(String result, String params) {
        return IotAdsQueryMemberCode.parse(params);
    }
}
