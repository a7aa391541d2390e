/*
 * Ticket for the get_ewallet_public_key.htm path that carries no request body, because buildJson
 * returns null, and dispatches itself on a new Train.
 */
package com.netease.epay.sdk.klvc.tickets;

import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class GetPublicKeyTicket extends BaseTicket {

    public GetPublicKeyTicket(Class callerClass) {
        super(callerClass);
    }

    @Override
    protected JSONObject buildJson() {
        return null;
    }

    @Override
    protected String url() {
        return "get_ewallet_public_key.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
