package com.quanoto.modules.statistics;

import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.statistics.track.TrackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the stay records (TrackItem) that pages report when they stop; flush hands the
 * collected ones on (to the log, there is no upload endpoint in the tree) and starts empty again.
 */
public class StatisticsReporter {

    private static final List<TrackItem> PENDING = new ArrayList<>();

    public static synchronized void report(String page, List<TrackItem> items) {
        if (items == null) {
            return;
        }
        PENDING.addAll(items);
        LogUtils.d("StatisticsReporter", page + ": " + items.size() + " item(s)");
    }

    public static synchronized void flush() {
        if (PENDING.isEmpty()) {
            return;
        }
        LogUtils.d("StatisticsReporter", "flush " + PENDING.size() + " item(s)");
        PENDING.clear();
    }
}
