// Stand-in for the logistics ad SDK's logger (the maker's ad service): writes to the Android log under "AdSdk".
package logger;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "AdSdk";

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }
}
