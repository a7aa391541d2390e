/*
 * Sends a request to generate a voucher code to a processor. getOperaion builds an operation whose
 * doOperation passes this model to iotFtfPayGenSerialNo. Its getDefCode names FAILED_INVALID_PARAM
 * as the fallback code.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayGenSerialNoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 面对面生成券码信息
 */
public class IotFtfPayGenSerialNoModel extends IotFtfPayBaseModel<IotFtfPayGenSerialNoCode> {

    static {
        // Registers the class with ReportUtil once, during class initialization.
        ReportUtil.addClassCallTime(567169785);
    }

    @Override
    public IBizOperation<IotFtfPayGenSerialNoCode> getOperaion() {
        // Each call builds a new operation that holds this model through
        // IotFtfPayGenSerialNoModel.this, so the model and the operation stay paired.
        return new IBizOperation<IotFtfPayGenSerialNoCode>() {
            @Override
            public IotFtfPayGenSerialNoCode doOperation(BaseInsideProcessor processor) throws Throwable {
                return processor.iotFtfPayGenSerialNo(IotFtfPayGenSerialNoModel.this);
            }

            @Override
            public IotFtfPayGenSerialNoCode getDefCode() {
                return IotFtfPayGenSerialNoCode.FAILED_INVALID_PARAM;
            }
        };
    }
}
