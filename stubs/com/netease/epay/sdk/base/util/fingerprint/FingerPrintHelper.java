// Stand-in for the NetEase epay SDK's fingerprint helper (a device service). The host has no
// fingerprint sensor: fingerprints are never available, no token is kept, and authentication fails
// over to the password.
package com.netease.epay.sdk.base.util.fingerprint;

import android.content.Context;

/** Fingerprint pay on the device. */
public class FingerPrintHelper {

    public interface SimpleAuthenticationCallback {
        void onAuthenticationSucceeded(String signature);

        void onAuthenticationFail(boolean throwToPassword);
    }

    private SimpleAuthenticationCallback callback;
    private int purpose;

    public FingerPrintHelper(Context context) {
    }

    /** Whether the device has fingerprint hardware with a fingerprint enrolled. */
    public boolean isHardwareReady() {
        return false;
    }

    /** 1 when fingerprints can be used for pay; here never. */
    public int checkFingerprintAvailable(Context context) {
        return 0;
    }

    public boolean containsToken() {
        return false;
    }

    public void generateToken() {
    }

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public void setCallback(SimpleAuthenticationCallback callback) {
        this.callback = callback;
    }

    /** Starts listening for a finger; false when it can't, so the caller asks for the password. */
    public boolean authenticate() {
        return false;
    }

    public void stopAuthenticate() {
    }
}
