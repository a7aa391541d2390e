/*
 * Starts a face-to-face payment from an IoT device by handing this model to a processor's
 * iotFtfPay. The result is typed as IotFtfPayCode, and FAILED_PAY serves as the operation's
 * default code.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.model.BaseIotPaymentModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * IoT设备发起面对面支付
 */
public class IotFtfPayModel extends BaseIotPaymentModel<IotFtfPayCode> {

    static {
        // Registers the class with ReportUtil once, during class initialization.
        ReportUtil.addClassCallTime(1119941428);
    }

    @Override
    public IBizOperation<IotFtfPayCode> getOperaion() {
        return new IBizOperation<IotFtfPayCode>() {

            @Override
            public IotFtfPayCode doOperation(BaseInsideProcessor processor) throws Throwable {
                return processor.iotFtfPay(IotFtfPayModel.this);
            }

            @Override
            public IotFtfPayCode getDefCode() { // 初步处理结果错误码
                // The sibling models in this document default to FAILED_INVALID_PARAM. This one
                // defaults to a payment-failure code instead.
                return IotFtfPayCode.FAILED_PAY;
            }
        };
    }

}
