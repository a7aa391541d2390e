package com.netease.epay.sdk.train.pay;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/**
 * Tells the risk server, before a payment, of the scene it is made in (e.g. "pay_bind": a new card
 * bound and paid at once); the answer is not read. Runs on the given screen.
 */
public class SendRiskPrePayTk extends BaseTicket {

    private final FragmentActivity activity;
    private final String scene;

    public SendRiskPrePayTk(FragmentActivity activity, String scene) {
        super(Object.class);
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    protected String url() {
        return "send_risk_pre_pay.htm";
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "scene", scene);
        return json;
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this).of(activity);
    }
}
