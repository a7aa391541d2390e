package g.l.y.y0.g;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quanoto.modules.track.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the Aliyun channel's pushes: an arrival is sent as a user event of the push page with the
 * app's message id and the channel's own (as the pop-up page sends its events).
 */
public final class PushTracker {

    private PushTracker() {
    }

    public static void trackReceived(String msgId, CPushMessage message) {
        Map<String, String> values = new HashMap<>();
        values.put("msgId", String.valueOf(msgId));
        values.put("messageId", message == null ? "" : String.valueOf(message.getMessageId()));
        Tracker.trackCustomEvent("page_kla_push", "aliyun_push_received", values);
    }
}
