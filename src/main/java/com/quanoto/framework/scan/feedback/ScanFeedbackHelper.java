/*
 * The vibrator is looked up once, at construction, and only when the page is a Context that holds
 * VIBRATE; playFeedback vibrates if one was found, and after release it does nothing.
 */
package com.quanoto.framework.scan.feedback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;

/**
 * Tells the user that a code was read: a short vibration, where the app may vibrate.
 */
public class ScanFeedbackHelper {
    private static final long VIBRATE_MILLIS = 200L;

    private Vibrator vibrator;

    public ScanFeedbackHelper(PageNameProvider page) {
        if (page instanceof Context) {
            Context context = (Context) page;
            // Without this permission vibrate would throw a SecurityException, so no vibrator is
            // kept.
            if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        }
    }

    public void playFeedback() {
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    public void release() {
        vibrator = null;
    }
}
