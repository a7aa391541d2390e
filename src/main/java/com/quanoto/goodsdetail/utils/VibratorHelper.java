/*
 * Vibrates the device for 25 ms, using the app-wide context. It does nothing when the system
 * service is missing or the device has no vibrator.
 */
package com.quanoto.goodsdetail.utils;

import android.os.Vibrator;

import app.util.AppContextHolder;

public final class VibratorHelper {
    public static final VibratorHelper INSTANCE = new VibratorHelper();

    public static void vibrate() {
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        Object systemService = AppContextHolder.context.getSystemService("vibrator");
        Vibrator vibrator;
        if (systemService instanceof Vibrator) {
            vibrator = (Vibrator) systemService;
        } else {
            vibrator = null;
        }

        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(25L);
            }
        }

    }
}
