/*
 * Fills the caller's request JSON with the current quanotoInfos and a payMethods array for
 * get_pay_amount.htm, then dispatches itself on a new Train. The pay method and combined-pay flag
 * come either from KLPayData or from the caller.
 */
package com.netease.epay.sdk.klvc.tickets;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class GetPayAmountTicket extends BaseTicket {
    private JSONObject reqData;
    private IPayChooser payMethod;
    private boolean useCombinedPay;

    /**
     * Snapshots KLPayData.payMethod and useCombinedPay now, so changes to those globals after
     * construction do not reach this ticket's request.
     */
    public GetPayAmountTicket(Class callerClass, JSONObject reqData) {
        super(callerClass);
        this.reqData = reqData;
        this.payMethod = KLPayData.payMethod;
        this.useCombinedPay = KLPayData.useCombinedPay;
    }

    /**
     * Lets the caller price a pay method and combined flag other than the ones currently stored in
     * KLPayData.
     */
    public GetPayAmountTicket(Class callerClass, JSONObject reqData, IPayChooser payMethod, boolean useCombinedPay) {
        super(callerClass);
        this.reqData = reqData;
        this.payMethod = payMethod;
        this.useCombinedPay = useCombinedPay;
    }

    /**
     * Writes into the caller's reqData and returns that same object. quanotoInfos is read from
     * KLPayData when the request is built, not when the ticket is constructed.
     */
    @Override
    protected JSONObject buildJson() {
        LogicUtil.jsonPut(reqData, "quanotoInfos", KLPayData.quanotoInfos);
        // With a null payMethod no payMethods key is added; with a balance method the combined
        // flag has no effect.
        TicketUtils.appendPayMethods(reqData, payMethod, useCombinedPay);
        return reqData;
    }

    @Override
    protected String url() {
        return "get_pay_amount.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
