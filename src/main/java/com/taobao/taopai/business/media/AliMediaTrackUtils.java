/*
 * Static helpers that forward analytics events to two tracking libraries. commitEvent passes its
 * arguments to the TBS event API, and it includes the event key only when one is given.
 * exposureTrack and clickTrack build a UT hit from a name, an spm fragment and a property map,
 * then send it through the shared default tracker.
 */
package com.taobao.taopai.business.media;

import android.text.TextUtils;

import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public class AliMediaTrackUtils {
    public static void commitEvent(
            String eventKey, int id, Object arg1, Object arg2, Object arg3,
            String... strings) {
        // A null or empty key selects the overload without a key, so the key is never sent as an
        // empty value.
        if (TextUtils.isEmpty(eventKey)) {
            TBS.Ext.commitEvent(id, arg1, arg2, arg3, strings);
        } else {
            TBS.Ext.commitEvent(eventKey, id, arg1, arg2, arg3, strings);
        }
    }

    public static void exposureTrack(
            String argName,
            String spm,
            HashMap<String, String> hashMap) {
        // The spm is appended directly to this fixed page name, with no separator.
        String pageName = "Page_facedance_Show";

        UTHitBuilders.UTHitBuilder mBuilder =
                new UTOriginalCustomHitBuilder(
                        argName,
                        2201,
                        pageName + spm, "", "0", hashMap);
        UTAnalytics.getInstance().getDefaultTracker().send(mBuilder.build());
    }

    public static void clickTrack(
            String argName,
            String spm,
            HashMap<String, String> hashMap) {
        // The page name is built as "Page_" followed by the spm, so an spm of "x" gives "Page_x".
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(argName, "Page_" + spm);
        builder.setProperties(hashMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
