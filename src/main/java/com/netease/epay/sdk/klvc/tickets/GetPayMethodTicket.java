package com.netease.epay.sdk.klvc.tickets;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class GetPayMethodTicket extends BaseTicket {
    private JSONObject reqData;

    public GetPayMethodTicket(Class callerClass, JSONObject reqData) {
        super(callerClass);
        this.reqData = reqData;
    }

    /**
     * Adds quanotoInfos to the caller's reqData in place and returns it, so the caller's object also
     * gains this key.
     */
    @Override
    protected JSONObject buildJson() {
        LogicUtil.jsonPut(reqData, "quanotoInfos", KLPayData.quanotoInfos);
        return reqData;
    }

    @Override
    protected String url() {
        return "/sdk_api/quanoto/get_pay_method.data";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
