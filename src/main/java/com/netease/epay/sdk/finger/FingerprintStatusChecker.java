/*
 * Sends "query_fingerprint.htm", fills isOpened and isCanSet from the answer's permission part,
 * derives isCanShow from both plus this device, and sends the event. A failed request sends the
 * server's retcode and retdesc with all three flags left false.
 */
package com.netease.epay.sdk.finger;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.FingerprintStatus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.model.JsonBuilder;

/**
 * Type 3: reads the account's fingerprint pay state from the server ("query_fingerprint.htm") and
 * reports whether it is open, can be set, and can be shown on this device.
 */
public class FingerprintStatusChecker {
    private final Context context;

    public FingerprintStatusChecker(Context context) {
        this.context = context;
    }

    public void check() {
        // A context that is not a FragmentActivity still drives the check below, but goes to the
        // request as null.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        HttpClient.startRequest("query_fingerprint.htm", new JsonBuilder().build(), false, activity, new NetCallback<FingerprintStatus>() {
            @Override
            public void success(FragmentActivity activity, FingerprintStatus status) {
                FingerprintEvent event = new FingerprintEvent("000000", null);
                // A missing status or permission part leaves both flags false. They still feed
                // isCanShow, so the controller gets "000000" with a result computed from false,
                // false.
                if (status != null && status.fingerprintPermissionDto != null) {
                    event.isOpened = status.fingerprintPermissionDto.isOpenFingerprintPay;
                    event.isCanSet = status.fingerprintPermissionDto.isCanSetFingerprintPay;
                }
                event.isCanShow = FingerController.isFingerprintEnabled(context, event.isOpened, event.isCanSet);
                event.sendToController();
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                new FingerprintEvent(response.retcode, response.retdesc).sendToController();
                return true;
            }

            @Override
            public Class targetResponseClass() {
                // Makes the success body parse as FingerprintStatus.
                return FingerprintStatus.class;
            }
        });
    }
}
