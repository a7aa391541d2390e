package com.quanoto.spring.helper;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.model.track.TrackItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stays on the spring goods-detail page: track() keeps the page's items, flush() sends each kept
 * item as one "停留" event of its page (goods id, reason, start time, duration) and empties the list.
 */
public final class GoodsDetailTracker {

    private static final List<Object[]> PENDING = new ArrayList<Object[]>();

    private GoodsDetailTracker() {
    }

    public static synchronized void track(String page, List<TrackItem> items) {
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
