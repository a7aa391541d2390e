package com.netease.epay.sdk.train.common;

import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/**
 * Asks for the account's verified identity; the request carries only the common fields. Written
 * from its callers (the tree lacks it), beside DelBankCardTk.
 */
public class GetIdentityTk extends BaseTicket {

    public GetIdentityTk(Class responseClass) {
        super(responseClass);
    }

    @Override
    protected String url() {
        return "get_identity_info.htm";
    }

    @Override
    protected JSONObject buildJson() {
        return null;
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
