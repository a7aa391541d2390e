/*
 * Sends an ad-exit request to a processor. getOperaion builds an operation whose doOperation
 * passes this model to iotAdsExit. Its getDefCode names FAILED_INVALID_PARAM as the fallback code.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsExitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 广告退出
 */
public class IotAdsExitModel extends IotAdsBaseModel<IotAdsExitCode> {

    static {
        // Registers the class with ReportUtil once, during class initialization.
        ReportUtil.addClassCallTime(1293618290);
    }

    @Override
    public IBizOperation<IotAdsExitCode> getOperaion() {
        return new IBizOperation<IotAdsExitCode>() {
            @Override
            public IotAdsExitCode doOperation(BaseInsideProcessor processor) throws Throwable {
                // Passes the model itself, so the processor sees its state at the moment the
                // operation runs.
                return processor.iotAdsExit(IotAdsExitModel.this);
            }

            @Override
            public IotAdsExitCode getDefCode() {
                return IotAdsExitCode.FAILED_INVALID_PARAM;
            }
        };
    }
}
