package com.quanoto.modules.main.track;

import android.text.TextUtils;

import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the attribute maps of the home page's BI tracking: the page/tab ID, the zone, the
 * positions and the BI mark ("resId") that the server put on the module.
 */
public class BiTrackBuilder {

    public static final String PAGE = "homePage";

    /** The map of an event on a page element known only by its BI mark. */
    public static Map<String, String> buildMap(String id, String biMark) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, "ID", id);
        putIfNotEmpty(map, "resId", biMark);
        return map;
    }

    /**
     * The map of a click or exposure of a module's item.
     *
     * @param id       page/tab ID, e.g. "tab1-推荐"
     * @param zone     the module's business name
     * @param position one-based position of the module in the list
     * @param location one-based position of the item in the module
     * @param content  the item's link or content, may be null
     * @param biMark   the module's BI mark
     * @param trackId  the item's tracking ID, may be null
     * @param scm      the server's scm info, may be null
     */
    public static Map<String, String> build(String id, String zone, String position, String location,
                                            String content, String biMark, String trackId, String scm) {
        Map<String, String> map = buildMap(id, biMark);
        putIfNotEmpty(map, "zone", zone);
        putIfNotEmpty(map, "position", position);
        putIfNotEmpty(map, "location", location);
        putIfNotEmpty(map, "content", content);
        putIfNotEmpty(map, "trackid", trackId);
        putIfNotEmpty(map, "scm", scm);
        return map;
    }

    /** Sends the exposure ("出现") of a page element known by its BI mark. */
    public static void exposure(String id, String biMark) {
        BaseDotBuilder dotBuilder = new BaseDotBuilder();
        Map<String, String> map = buildMap(id, biMark);
        map.put("actionType", "出现");
        dotBuilder.attributeMap.putAll(map);
        dotBuilder.responseDot(PAGE);
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
