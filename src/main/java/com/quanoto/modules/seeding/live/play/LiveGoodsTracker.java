package com.quanoto.modules.seeding.live.play;

import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a click on a goods of the live room (the goods, and the goods pool it was put in from)
 * to the app's event tracking.
 */
public final class LiveGoodsTracker {

    static final String CATEGORY = "live_goods";
    static final String ACTION = "click";

    private LiveGoodsTracker() {
    }

    public static void track(String goodsPoolId, String goodsId) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("goodsPoolId", goodsPoolId);
        TrackUtils.trackEvent(CATEGORY, ACTION, goodsId, attributes);
    }
}
