// Stand-in for the PopLayer SDK's pop counter (com.alibaba.poplayer.info.popcount.PopCountManager):
// how often each config has popped. Nothing pops here, so counts stay at the callers' default.
package com.alibaba.poplayer.info.popcount;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopCountManager {

    private static final PopCountManager INSTANCE = new PopCountManager();

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static PopCountManager instance() {
        return INSTANCE;
    }

    /** The pop count of a config uuid, or defaultValue when it never popped. */
    public int getPopCountsFor(String uuid, int defaultValue) {
        Integer count = uuid == null ? null : counts.get(uuid);
        return count == null ? defaultValue : count;
    }
}
