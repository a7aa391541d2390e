// Stand-in for the pattern-lock SDK's fingerprint check (com.obravex.patternlock.utils): a
// fingerprint can be used when the device has the sensor and a finger is enrolled.
package com.obravex.patternlock.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public final class FingerprintUtils {

    private FingerprintUtils() {
    }

    public static boolean isFingerprintAvailable(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return isFingerprintAvailable(context.getSystemService(FingerprintManager.class));
    }

    public static boolean isFingerprintAvailable(FingerprintManager manager) {
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            // without the fingerprint permission there is no fingerprint
            return false;
        }
    }
}
