/*
 * Describes a request that sends an SMS code. It holds a caller-built JSON body and returns it
 * unchanged as the request body, names the endpoint path, and wraps itself in a new Train.
 */
package com.netease.epay.sdk.train.card;

import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class ForgetPwdSignSmsTicket extends BaseTicket {

    private JSONObject jsonObject;

    public ForgetPwdSignSmsTicket(Class entryActClass, JSONObject jsonObject) {
        super(entryActClass);
        this.jsonObject = jsonObject;
    }

    @Override
    protected JSONObject buildJson() {
        return jsonObject;
    }

    @Override
    protected String url() {
        return "send_validate_quickPay_authcode.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }

    /**
     * Returns the same object that buildJson returns, so a change made through either reference
     * changes the request.
     */
    public JSONObject getRealRequest() {
        return jsonObject;
    }
}
