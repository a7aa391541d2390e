/*
 * Sends the click dot of the collect heart by filling a callback that a fresh BaseDotBuilder
 * receives on each call, so the single shared instance keeps no state between taps.
 */
package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/**
 * The click of a collect (favour) heart: page, goods id and the new status (1 collected, 0 not).
 */
public class CollectDotTracker {

    private static final CollectDotTracker INSTANCE = new CollectDotTracker();

    public static CollectDotTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Both numbers are sent as decimal text, so status 1 is sent as "1" and goods id 42 as "42".
     * The status is not checked, so any other int is passed on too.
     */
    public void trackCollect(final String pageType, final long goodsId, final int status) {
        new BaseDotBuilder().clickDot(pageType, new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                params.put("zone", "收藏");
                params.put("ID", String.valueOf(goodsId));
                params.put("status", String.valueOf(status));
            }
        });
    }
}
