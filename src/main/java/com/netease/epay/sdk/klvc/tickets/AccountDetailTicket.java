/*
 * Describes a request ticket for the relative path main.htm that sends no JSON body, because
 * buildJson returns null, and is carried by a new Train built from itself.
 */
package com.netease.epay.sdk.klvc.tickets;

import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class AccountDetailTicket extends BaseTicket {

    public AccountDetailTicket(Class callerClass) {
        super(callerClass);
    }

    @Override
    protected JSONObject buildJson() {
        return null;
    }

    @Override
    protected String url() {
        return "main.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
