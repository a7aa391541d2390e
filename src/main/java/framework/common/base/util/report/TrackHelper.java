package framework.common.base.util.report;

import android.text.TextUtils;

import com.quanoto.base.util.LogUtils;

/**
 * Sends a stored tracking value once its action has happened; empty values are not sent.
 */
public class TrackHelper {

    public static boolean report(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        LogUtils.d("track report: " + value);
        return true;
    }
}
