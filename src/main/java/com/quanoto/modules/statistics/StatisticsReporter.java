package com.quanoto.modules.statistics;

import com.quanoto.modules.statistics.track.TrackItem;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stays on a page (as the spring page's GoodsDetailTracker does): report keeps the page's items,
 * flush sends each kept item as one "停留" event of its page (goods id, reason, start time,
 * duration) and empties the list.
 */
public class StatisticsReporter {

    private static final List<Object[]> PENDING = new ArrayList<Object[]>();

    public static synchronized void report(String page, List<TrackItem> items) {
        if (items == null) {
            return;
        }
        for (TrackItem item : items) {
            PENDING.add(new Object[]{page, item});
        }
    }

    public static synchronized void flush() {
        for (Object[] entry : PENDING) {
            TrackItem item = (TrackItem) entry[1];
            Map<String, String> map = new HashMap<String, String>();
            map.put("ID", item.getReferID());
            map.put("reason", item.getReferReason());
            map.put("time", String.valueOf(item.getReferTime()));
            map.put("duration", String.valueOf(item.getReferDuration()));
            TrackUtils.trackEvent((String) entry[0], item.getReferZone(), "停留", map);
        }
        PENDING.clear();
    }
}
