/*
 * Sends "close_fingerprint_pay.htm" with only what JsonBuilder adds. It reports "000000" with no
 * message on success, or the server's retcode and retdesc on failure.
 */
package com.netease.epay.sdk.finger;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.model.JsonBuilder;

/**
 * Type 2, the settings page's "暂停使用": asks the server to stop fingerprint pay and reports the
 * answer to the "finger" controller.
 */
public class FingerprintPayOpener {

    public void open(Context context) {
        // Any other kind of context goes to the request as a null activity.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        HttpClient.startRequest("close_fingerprint_pay.htm", new JsonBuilder().build(), false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object rt) {
                new FingerprintEvent("000000", null).sendToController();
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                new FingerprintEvent(response.retcode, response.retdesc).sendToController();
                // Returning true keeps the failure with this callback after the event is sent.
                return true;
            }
        });
    }
}
