package com.netease.epay.sdk.face.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.face.ui.BankCardResultActivity;

import org.json.JSONObject;

/**
 * The "bankcardScan" route: opens BankCardResultActivity, which scans a bank card and shows its
 * number; the page's result (the number, with the card lookup's answer unless "onlyScan", or the
 * failure) closes it and ends the route. Written from its callers (the route table and the page).
 */
public class BankScanController extends BaseController {

    private final boolean onlyScan;
    private final String keeperName;

    @Keep
    public BankScanController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
        onlyScan = extra != null && extra.optBoolean("onlyScan", false);
        keeperName = extra == null ? null : extra.optString("keeper_name", null);
    }

    @Override
    @Keep
    public void start(Context context) {
        Intent intent = new Intent(context, BankCardResultActivity.class);
        intent.putExtra("onlyScan", onlyScan);
        intent.putExtra("keeper_name", keeperName);
        context.startActivity(intent);
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity != null && !event.activity.isFinishing()) {
            LogicUtil.finishActivity(event.activity);
        }
        exit(event);
    }
}
