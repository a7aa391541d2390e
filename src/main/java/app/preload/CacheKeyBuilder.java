/*
 * Builds a cache key from a base key and the JSON form of a data map: an empty base gives null, a
 * null map gives the base alone, and otherwise the result is the base, an underscore, then the
 * JSON, so "list" with {"a":1} gives list_{"a":1}.
 */
package app.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CacheKeyBuilder {
    public static String buildCacheKey(String baseKey, Map<String, Object> dataMap) {
        if (TextUtils.isEmpty(baseKey)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(baseKey);
        if (dataMap == null) {
            return builder.toString();
        }
        return builder.append('_').append(JSON.toJSONString(dataMap)).toString();
    }
}
