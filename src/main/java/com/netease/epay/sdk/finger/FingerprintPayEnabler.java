/*
 * Reads a finger through FingerPrintHelper and, on success, finishes the activity and sends code
 * "000000" with the signature in obj. If reading cannot start, or a failure asks for it, it routes
 * to "verifyPwd" and forwards that check's result instead.
 */
package com.netease.epay.sdk.finger;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

/**
 * Type 4 when the account may pay by fingerprint: the finger is read with the stored key; its
 * signature ends the action, and a device that can't read it falls back to the password.
 */
public class FingerprintPayEnabler {

    public void enable(final FragmentActivity activity, final String uuid) {
        FingerPrintHelper helper = new FingerPrintHelper(activity.getApplicationContext());
        helper.setCallback(new FingerPrintHelper.SimpleAuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(String signature) {
                FingerprintEvent event = new FingerprintEvent("000000", null);
                event.obj = signature;
                activity.finish();
                event.sendToController();
            }

            @Override
            public void onAuthenticationFail(boolean throwToPassword) {
                // A failure without throwToPassword does nothing here, and the activity stays
                // open.
                if (throwToPassword) {
                    verifyPassword(activity, uuid);
                }
            }
        });
        // A false return means reading never started, so the password is the only way on.
        if (!helper.authenticate()) {
            verifyPassword(activity, uuid);
        }
    }

    private static void verifyPassword(final FragmentActivity activity, String uuid) {
        ControllerRouter.route("verifyPwd", activity, ControllerJsonBuilder.getVerifyPwdJson(1, 3, uuid), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Whatever the password check ends with, its code and message are passed on
                // unchanged once the activity is closed.
                activity.finish();
                new FingerprintEvent(result.code, result.msg).sendToController();
            }
        });
    }
}
