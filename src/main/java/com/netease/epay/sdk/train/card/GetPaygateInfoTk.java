package com.netease.epay.sdk.train.card;

import com.netease.epay.sdk.base.model.BankPayGateInfo;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the bank's pay-gate info (BankPayGateInfo) of a new card; the body is the pay-gate JSON that
 * the card query gave (not valid JSON: only the common fields are sent).
 */
public class GetPaygateInfoTk extends BaseTicket {

    private final String payGateInfoJson;

    public GetPaygateInfoTk(String payGateInfoJson) {
        super(BankPayGateInfo.class);
        this.payGateInfoJson = payGateInfoJson;
    }

    @Override
    protected String url() {
        return "get_paygate_info.htm";
    }

    @Override
    protected JSONObject buildJson() {
        try {
            return new JSONObject(payGateInfoJson);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
