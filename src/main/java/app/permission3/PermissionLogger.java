/*
 * Writes an error line to logcat under the fixed tag in TAG.
 */
package app.permission3;

import android.util.Log;

public class PermissionLogger {
    public static final String TAG = "c";
    /**
     * 错误
     */
    public static void error(String desc) {
        Log.e(TAG, desc);
    }
}
