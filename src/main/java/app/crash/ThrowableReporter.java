/*
 * reportThrowable has an empty body, so calls to it do nothing.
 */
package app.crash;

import android.annotation.SuppressLint;

public class ThrowableReporter {

    @SuppressLint("SimpleDateFormat")
    public static void reportThrowable(Throwable t, boolean fromLocale) {
    }
}
