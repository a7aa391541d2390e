/*
 * Describes a request that deletes a bound card. The constructor puts the given quickPayId into
 * the JSON body that buildJson returns, url names the delete endpoint, and getTargetTrain wraps
 * the ticket in a new Train.
 */
package com.netease.epay.sdk.train.common;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class DelBankCardTk extends BaseTicket {

    private JSONObject jsonObject = new JSONObject();

    public DelBankCardTk(String quickPayId) {
        super(Object.class);
        LogicUtil.jsonPut(jsonObject, "quickPayId", quickPayId);
    }

    @Override
    protected JSONObject buildJson() {
        return jsonObject;
    }

    @Override
    protected String url() {
        return "delete_card.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
