/*
 * Ticket for upgrade_check.data that builds no JSON, parses the reply as PreCheckInfo and runs on
 * a plain Train. AccountUpgradePreCheckAction executes it at the start of the flow.
 */
package com.netease.epay.sdk.klvc.upgrade.net;

import com.netease.epay.sdk.klvc.upgrade.model.PreCheckInfo;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class AccountUpgradeCheckTicket extends BaseTicket {

    public AccountUpgradeCheckTicket() {
        super(PreCheckInfo.class);
    }

    @Override
    protected String url() {
        return "upgrade_check.data";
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
