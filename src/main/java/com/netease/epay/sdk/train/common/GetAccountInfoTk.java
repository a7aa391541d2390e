package com.netease.epay.sdk.train.common;

import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/**
 * Asks for the wallet account's info (AccountInfoDto); the request carries only the common fields.
 * Written from its callers (the tree lacks it), beside DelBankCardTk.
 */
public class GetAccountInfoTk extends BaseTicket {

    public GetAccountInfoTk() {
        super(AccountInfoDto.class);
    }

    @Override
    protected String url() {
        return "get_account_info.htm";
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
