package app.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a native bridge call of a web page (a pop layer's "close", "display", "navToUrl") to the
 * app's monitor: the page that made it, the call, its result, the error or link it carried and an
 * extra note. A false result is reported as an alarm.
 */
public class JsBridgeReporter {

    public static final String MONITOR_ID = "jsbridge";

    public static void reportBoolean(Context context, String page, String method, boolean result,
                                     String message, String extra) {
        report(context, page, method, String.valueOf(result), message, extra, !result);
    }

    public static void reportString(Context context, String page, String method, String value,
                                    String message, String extra) {
        report(context, page, method, value, message, extra, false);
    }

    private static void report(Context context, String page, String method, String value,
                               String message, String extra, boolean alarm) {
        Map<String, String> values = new HashMap<>();
        values.put("page", page);
        values.put("value", value);
        if (!TextUtils.isEmpty(message)) {
            values.put("message", message);
        }
        if (!TextUtils.isEmpty(extra)) {
            values.put("extra", extra);
        }
        TrackHelper.sendMonitorAlarmWithTotal(context, MONITOR_ID, method, value, message, values, alarm, 1);
    }
}
