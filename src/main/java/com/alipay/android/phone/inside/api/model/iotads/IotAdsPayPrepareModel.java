/*
 * Request model for pay preparation in the ads flow, holding a bar token and a face flag.
 * getOperaion wraps this model in a new IotAdsPayPrepareOperation.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPayPrepareCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsPayPrepareModel extends IotAdsBaseModel<IotAdsPayPrepareCode> {

    private  String barToken;

    /**
     * False by default. The setter is setFace and the getter is isFace, not isIsFace.
     */
    private boolean isFace;

    static {
        ReportUtil.addClassCallTime(-957490767);
    }

    public String getBarToken() {
        return barToken;
    }

    @Override
    public IBizOperation<IotAdsPayPrepareCode> getOperaion() {
        return new IotAdsPayPrepareOperation(this);
    }


    public boolean isFace() {
        return isFace;
    }

    public void setBarToken(String barToken) {
        this.barToken = barToken;
    }

    public void setFace(boolean face) {
        isFace = face;
    }
}
