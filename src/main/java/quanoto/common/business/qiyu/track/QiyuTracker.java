package quanoto.common.business.qiyu.track;

import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The customer-service chat's events (sign-in to the chat SDK and the like), sent as the app's
 * tracking events under category "qiyu".
 */
public final class QiyuTracker {
    public static final QiyuTracker shared = new QiyuTracker();

    private QiyuTracker() {
    }

    public QiyuTracker getTracker() {
        return this;
    }

    /** One event: its attributes, name and outcome; realTime asks for it to go out at once. */
    public void track(Map<String, Object> attributes, String name, boolean success, boolean realTime) {
        Map<String, String> values = new HashMap<>();
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        values.put("realTime", String.valueOf(realTime));
        TrackUtils.trackEvent("qiyu", name, success ? "success" : "fail", values);
    }
}
