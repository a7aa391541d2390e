package com.quanoto.modules.netlive.manager;

import java.util.Map;

/**
 * The live room's custom messages as the chat room hands them on (a map): its type (1 a like,
 * 2 the live starts, 3 the stream stops, 4 the viewer count, 5 bullet comments) and its content.
 */
public final class LiveEventParser {
    private LiveEventParser() {
    }

    public static int getType(Map map) {
        Object type = map.get("type");
        if (type instanceof Number) {
            return ((Number) type).intValue();
        }
        try {
            return type == null ? -1 : Integer.parseInt(type.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getContent(Map map) {
        Object content = map.get("content");
        return content == null ? null : content.toString();
    }
}
