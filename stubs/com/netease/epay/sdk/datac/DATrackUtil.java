// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

import android.content.Context;
import android.util.Log;

import com.netease.epay.sdk.base.datacoll.DataCollect;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** The SDK's page/click events, as data points. */
public final class DATrackUtil {

    private DATrackUtil() {
    }

    /** Sets up an SDK's data collection; nothing is sent, so only the set-up is logged. */
    public static void init(Context context, DataCollectInit init) {
        Log.d("DATrackUtil", "data collection of " + init.appKey + " (" + init.pointClass.getSimpleName() + ")");
    }

    public static void trackEvent(String eventId, String category, String label, Map<String, String> attrs) {
        SdkDataPointWrapper point = new SdkDataPointWrapper().eventId(eventId).category(category).label(label);
        if (attrs != null) {
            for (Map.Entry<String, String> e : attrs.entrySet()) {
                point.appendAttrs(e.getKey(), e.getValue());
            }
        }
        DataCollect.append(point.build());
    }

    public static void trackEvent(String eventId, String category, String label, JSONObject attrs) {
        SdkDataPointWrapper point = new SdkDataPointWrapper().eventId(eventId).category(category).label(label);
        if (attrs != null) {
            for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String key = it.next();
                point.appendAttrs(key, attrs.optString(key));
            }
        }
        DataCollect.append(point.build());
    }

    /** A server answer that came with a suggested action (change the card, top up, ...). */
    public static void trackSuggestActionOccur(String action, String code, String desc) {
        DataCollect.append(new SdkDataPointWrapper().eventId(action).category("suggestAction")
                .appendAttrs("code", code).appendAttrs("desc", desc).build());
    }
}
