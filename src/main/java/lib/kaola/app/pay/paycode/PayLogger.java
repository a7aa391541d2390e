package lib.kaola.app.pay.paycode;

import android.content.Context;

import com.quanoto.base.util.LogUtils;

import java.lang.ref.WeakReference;

/** The pay-code flow's log: one line per step, as it succeeds or fails. */
public class PayLogger {

    private static final String TAG = "PayCode";

    public static WeakReference<Context> weakRef(Context context) {
        return new WeakReference<>(context);
    }

    public static void logInfo(String step) {
        LogUtils.d(TAG, step + " success");
    }

    public static void logError(String step, String msg) {
        LogUtils.d(TAG, step + " failed: " + msg);
    }
}
