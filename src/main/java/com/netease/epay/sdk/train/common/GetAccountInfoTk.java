// Stand-in for a request ticket of the NetEase epay SDK that the tree lacks (its name and request path are
// chosen here). There is no payment server: the request fails as every request of the SDK does.
package com.netease.epay.sdk.train.common;

import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/** The account-info request (has the account a short password, ...). */
public class GetAccountInfoTk extends BaseTicket {

    public GetAccountInfoTk() {
        super(AccountInfoDto.class);
    }

    @Override
    protected JSONObject buildJson() {
        return new JSONObject();
    }

    @Override
    protected String url() {
        return "get_account_info.htm";
    }

    @Override
    public Train getTargetTrain() {
        return new Train(this);
    }
}
