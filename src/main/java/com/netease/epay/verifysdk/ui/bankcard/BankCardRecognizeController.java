package com.netease.epay.verifysdk.ui.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.netease.epay.verifysdk.controller.base.BaseController;
import com.netease.epay.verifysdk.controller.base.ControllerCallback;
import com.netease.epay.verifysdk.controller.base.ControllerConfig;
import com.netease.epay.verifysdk.ui.CardRecognizeBeginActivity;
import com.netease.epay.verifysdk.util.ActivityUtils;

/**
 * The bank card scan: opens CardRecognizeBeginActivity for a bank card (request_purpose 200), which opens
 * BankCardResultActivity; that page's result (the BankCard, or the failure) ends the business.
 */
public class BankCardRecognizeController extends BaseController {

    @Keep
    public BankCardRecognizeController(ControllerConfig config, ControllerCallback callback) {
        super(config, callback);
    }

    @Keep
    @Override
    public void go(Context context) {
        Bundle args = new Bundle();
        args.putInt("request_purpose", 200);
        ActivityUtils.startActivity(context, CardRecognizeBeginActivity.class, args);
    }
}
