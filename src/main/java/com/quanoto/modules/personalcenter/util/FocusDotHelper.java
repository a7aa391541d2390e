package com.quanoto.modules.personalcenter.util;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Click dots of the followed-shop rows: a row's own fields (set once per bind) with the action and
 * the zone clicked, or the position of the row opened.
 */
public class FocusDotHelper {
    private final BaseDotBuilder mDotBuilder = new BaseDotBuilder();
    private final Map<String, String> mParams = new HashMap<>();

    public void setParams(Map<String, String> params) {
        mParams.clear();
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /** A click on the row's action (follow, unfollow); a null zone keeps the row's own zone. */
    public void track(String actionType, String zone) {
        final Map<String, String> params = new HashMap<>(mParams);
        params.put("actionType", actionType);
        if (zone != null) {
            params.put("zone", zone);
        }
        click(mDotBuilder, params);
    }

    public void trackClick(String actionType, String zone) {
        track(actionType, zone);
    }

    /** The row at position (0-based) of the zone was opened. */
    public static void trackPosition(int position, String zone) {
        Map<String, String> params = new HashMap<>();
        params.put("zone", zone);
        params.put("position", String.valueOf(position + 1));
        click(new BaseDotBuilder(), params);
    }

    public static void trackRecommend(int position, String zone) {
        trackPosition(position, zone);
    }

    private static void click(BaseDotBuilder builder, final Map<String, String> params) {
        builder.clickDot("点击", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                map.putAll(params);
            }
        });
    }
}
