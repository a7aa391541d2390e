package com.netease.epay.sdk.train.card;

import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/**
 * Request ticket that checks the SMS code of the forgotten-password card check: sends the caller's
 * JSON body (authCode, quickPayId, attach) unchanged, beside ForgetPwdSignSmsTicket which sent the code.
 */
public class ForgetPwdSignTicket extends BaseTicket {

    private JSONObject jsonObject;

    public ForgetPwdSignTicket(Class responseClass, JSONObject jsonObject) {
        super(responseClass);
        this.jsonObject = jsonObject;
    }

    @Override
    protected JSONObject buildJson() {
        return jsonObject;
    }

    @Override
    protected String url() {
        return "validate_quickPay_authcode.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
