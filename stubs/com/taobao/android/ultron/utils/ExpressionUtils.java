// Stand-in for the expression helper of the Ultron dynamic-page engine SDK
// (com.taobao.android.ultron.utils). There is no expression engine: only plain paths are read.
// "${fields.title}" (or "$.fields.title") reads that path from the data; any other value is
// returned as it is.
package com.taobao.android.ultron.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ExpressionUtils {

    private ExpressionUtils() {
    }

    /**
     * The value at the expression's path in data, or null where the path leads nowhere. A value
     * that is not a path expression is returned unchanged.
     */
    public static Object parseExpressionObj(JSONObject data, Object expression) {
        if (!(expression instanceof String)) {
            return expression;
        }
        String text = ((String) expression).trim();
        String path;
        if (text.startsWith("${") && text.endsWith("}")) {
            path = text.substring(2, text.length() - 1).trim();
        } else if (text.startsWith("$.")) {
            path = text.substring(2).trim();
        } else {
            return expression;
        }
        if (path.startsWith("$.")) {
            path = path.substring(2);
        }
        Object current = data;
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).get(part);
            } else if (current instanceof JSONArray) {
                try {
                    int index = Integer.parseInt(part);
                    JSONArray array = (JSONArray) current;
                    current = index >= 0 && index < array.size() ? array.get(index) : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return current;
    }
}
