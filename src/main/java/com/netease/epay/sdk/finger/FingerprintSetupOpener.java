package com.netease.epay.sdk.finger;

import android.content.Context;

import com.netease.epay.sdk.base.util.LogicUtil;

/** Type 1: sets up fingerprint pay through FingerprintActivity, with the device's state. */
public class FingerprintSetupOpener {

    public void open(Context context, boolean canSet) {
        FingerprintActivity.launch(context, LogicUtil.isShowOpenFinger(canSet, context), 1, null);
    }
}
