/*
 * Sends a request to clear voucher-code data to a processor. getOperaion builds an operation whose
 * doOperation passes this model to iotFtfPayClear. Its getDefCode names FAILED_INVALID_PARAM as
 * the fallback code.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayClearCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 面对面清空券码信息
 */
public class IotFtfPayClearModel extends IotFtfPayBaseModel<IotFtfPayClearCode> {
    static {
        // Registers the class with ReportUtil once, during class initialization.
        ReportUtil.addClassCallTime(-756706383);
    }

    @Override
    public IBizOperation<IotFtfPayClearCode> getOperaion() {
        // Each call builds a new operation, and that operation keeps a reference to this model.
        return new IBizOperation<IotFtfPayClearCode>() {
            @Override
            public IotFtfPayClearCode doOperation(BaseInsideProcessor processor) throws Throwable {
                return processor.iotFtfPayClear(IotFtfPayClearModel.this);
            }

            @Override
            public IotFtfPayClearCode getDefCode() {
                return IotFtfPayClearCode.FAILED_INVALID_PARAM;
            }
        };
    }
}
