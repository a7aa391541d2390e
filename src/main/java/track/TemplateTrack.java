/*
 * Sends monitoring alarms through TrackHelper.sendMonitorAlarmWithTotal for DinamicX template
 * loads and for pre-requests, each as a success or a failure. Every method fills the same three
 * keys, index4, index3 and info. The boolean argument is true in the success methods and false in
 * the failure ones.
 */
package track;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.quanoto.modules.track.TrackHelper;

public class TemplateTrack {

    public static void trackTemplateFail(
            Context context, String templateName, String templateVersion, String event, String error)
    {
        // Initial capacity 3 with load factor 1 gives a resize threshold of 3, so the three
        // entries fit without rehashing.
        Map<String, String> params = new HashMap<>(3,1);
        params.put("index4", event);
        params.put("index3", templateName);
        params.put("info", templateVersion);
        TrackHelper.sendMonitorAlarmWithTotal(context, "DX", "template", "-1", error, params, false, 1);
    }

    public static void trackTemplateSuccess(Context context, String templateName, String templateVersion) {
        Map<String, String> params = new HashMap<>(3,1);
        params.put("index4", "success");
        params.put("index3", templateName);
        params.put("info", templateVersion);
        TrackHelper.sendMonitorAlarmWithTotal(context, "DX", "template", "1", "", params, true, 1);
    }

    public static void trackPreRequestFail(Context context, String event, String error) {
        Map<String, String> params = new HashMap<>(3,1);
        // Here the error text goes into the info key, and the alarm's own error argument stays "".
        // trackTemplateFail passes its error as that argument instead.
        params.put("index4", "false");
        params.put("index3", event);
        params.put("info", error);
        TrackHelper.sendMonitorAlarmWithTotal(context, "preRequest", event, "1", "", params, false, 1);
    }

    public static void trackPreRequestSuccess(Context context, String event, String error) {
        Map<String, String> params = new HashMap<>(3,1);
        params.put("index4", "success");
        params.put("index3", event);
        params.put("info", error);
        TrackHelper.sendMonitorAlarmWithTotal(context, "preRequest", event, "1", "", params, true, 1);
    }
}
