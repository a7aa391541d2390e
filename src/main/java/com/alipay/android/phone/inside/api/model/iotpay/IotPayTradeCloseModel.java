/*
 * Closes an IoT pay trade. The model holds a merchant order number and a reason. Its operation
 * combines them with the pay info and original package from the base model into a close request,
 * runs it through the operator, and turns the reply's result code and message into an
 * IotPayTradeCloseCode. The anonymous operation reads the fields through the getters only when
 * invokeTarget runs, so setters called after getOperaion() still take effect.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayTradeCloseCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotPayTradeCloseModel extends IotPayBaseModel<IotPayTradeCloseCode> {

    private String outOrderNo;
    private String reason;

    static {
        // Runs once, when the class is loaded, and reports the class to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(1617450524);
    }

    @Override
    public IBizOperation<IotPayTradeCloseCode> getOperaion() {
        return new BizOperation<IotPayTradeCloseCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected IotPayTradeCloseCode invokeTarget() {
                // The cast assumes the operator answers a close request with an
                // InsidePayTradeCloseResponse. Any other type throws ClassCastException here.
                InsidePayTradeCloseResponse response = (InsidePayTradeCloseResponse) operator
                         .execute(
                             getPayInfo(),
                             new InsidePayTradeCloseRequest(getOriginalPackage(), getOutOrderNo(),
                                 getReason()));
                return new IotPayTradeCloseCode(response.getResultCode(), response.getMsg());
            }
        };
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getReason() {
        return reason;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
