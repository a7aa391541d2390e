// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.verifysdk.flow.VerifyFlow;
import com.netease.epay.verifysdk.open.InitParams;
import com.netease.epay.verifysdk.ui.OriginActivity;

/** Opens the SDK's entry page (OriginActivity) for a verification, with the app's parameters. */
public class SdkLauncher {

    public void startFaceRecognize(Context context, InitParams params) {
        launch(context, params, VerifyFlow.TYPE_FACE);
    }

    public void startIdCardScan(Context context, InitParams params) {
        launch(context, params, VerifyFlow.TYPE_ID_CARD);
    }

    public void startBankCardScan(Context context, InitParams params) {
        launch(context, params, VerifyFlow.TYPE_BANK_CARD);
    }

    private void launch(Context context, InitParams params, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(VerifyFlow.KEY_TYPE, type);
        if (params != null) {
            bundle.putString("platformId", params.platformId);
            bundle.putString("verifyToken", params.verifyToken);
            bundle.putBoolean("needLoading", params.needLoading);
            bundle.putString("maskName", params.maskName);
            bundle.putString("uuid", params.uuid);
            bundle.putBoolean("checkIdentity", params.checkIdentity);
        }
        Intent intent = new Intent(context, OriginActivity.class);
        intent.putExtra("SDK_ACTIVITY_BUNDLE", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
