/*
 * Request model for ads initialization with one flag, initRpc. getOperaion wraps this model in a
 * new IotAdsInitOperation.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsInitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsInitModel extends IotAdsBaseModel<IotAdsInitCode> {

    /**
     * Unlike the other boolean flags in these models, this one starts true and stays true unless
     * setInitRpc(false) is called.
     */
    private  boolean initRpc = true;

    static {
        ReportUtil.addClassCallTime(-1889466432);
    }

    @Override
    public IBizOperation<IotAdsInitCode> getOperaion() {
        return new IotAdsInitOperation(this);
    }

    public boolean isInitRpc() {
        return initRpc;
    }

    public void setInitRpc(boolean initRpc) {
        this.initRpc = initRpc;
    }

}
