/*
 * Requests a refund of an IoT pay trade identified only by the merchant order number. The
 * operation builds a refund request from the original package and that number, sends it with the
 * base model's pay info through the operator, and maps the reply's code and message into an
 * IotPayTradeRefundCode. The order number is read when invokeTarget runs, not when getOperaion()
 * is called.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayTradeRefundCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotPayTradeRefundModel extends IotPayBaseModel<IotPayTradeRefundCode> {

    private String outOrderNo;

    static {
        // Static initializer that runs once on class load and registers the class with ReportUtil
        // under a fixed id.
        ReportUtil.addClassCallTime(1390324198);
    }

    @Override
    public IBizOperation<IotPayTradeRefundCode> getOperaion() {
        return new BizOperation<IotPayTradeRefundCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected IotPayTradeRefundCode invokeTarget() {
                // Unlike the close model, no reason is sent; the request carries just the package
                // and order number. The cast throws ClassCastException if the operator returns
                // another response type.
                InsidePayTradeRefundResponse response = (InsidePayTradeRefundResponse) operator
                    .execute(
                        getPayInfo(),
                        new InsidePayTradeRefundRequest(getOriginalPackage(), getOutOrderNo()));
                return new IotPayTradeRefundCode(response.getResultCode(), response.getMsg());
            }
        };
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }
}
