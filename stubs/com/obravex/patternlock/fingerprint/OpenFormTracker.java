// Stand-in for the pattern-lock SDK's fingerprint listener (com.obravex.patternlock.fingerprint): it
// receives the FingerprintManager's answers and hands them on to the dialog.
package com.obravex.patternlock.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

@TargetApi(23)
public class OpenFormTracker extends FingerprintManager.AuthenticationCallback {

    final FingerprintManager fingerprintManager;
    CancellationSignal cancellationSignal;
    boolean cancelled;
    EvnelorCallback listener;

    public OpenFormTracker(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // a cancel of our own is no error to show
        if (!cancelled && listener != null) {
            listener.onError(errString, 1);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        if (listener != null) {
            listener.onError(helpString, 0);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (listener != null) {
            listener.onAuthenticated();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (listener != null) {
            listener.onAuthenticationFailed();
        }
    }

    /** What the dialog is told; action 1 of onError falls back to the pattern. */
    public interface EvnelorCallback {

        void onAuthenticated();

        void onAuthenticationFailed();

        void onError(CharSequence error, int action);

        void onStartListening();
    }
}
