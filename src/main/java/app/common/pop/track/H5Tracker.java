package app.common.pop.track;

import com.quanoto.modules.track.TrackUtils;

import java.util.Map;

/** The H5 pop layers' monitor events (zone "evnelor"), with their data and result. */
public class H5Tracker {

    public static void report(String event, Map<String, String> data) {
        reportWithResult(event, data, null);
    }

    public static void reportWithResult(String event, Map<String, String> data, String result) {
        TrackUtils.trackMonitor(null, event, null, null, "evnelor", result,
                data == null ? null : data.toString(), false, !"popFail".equals(result));
    }
}
