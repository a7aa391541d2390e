/*
 * Wraps fastjson parse and serialize calls, reading SystemClock.elapsedRealtime before and after
 * each one and passing both times plus an object to recordDuration. recordDuration has an empty
 * body, so every wrapper returns exactly what its fastjson call returns.
 */
package app.json;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

public final class TimedJson {

    public static final JSONObject parseJsonObject(String input) {
        // elapsedRealtime has millisecond resolution, so a fast call can record equal start and
        // end times.
        long startTime = SystemClock.elapsedRealtime();
        // If fastjson throws, the exception propagates and recordDuration is not called.
        JSONObject value = JSON.parseObject(input);
        long endTime = SystemClock.elapsedRealtime();
        recordDuration(startTime, endTime, value);
        return value;
    }

    public static final <T> T parseBean(String input, Class<T> clazz) {
        long startTime = SystemClock.elapsedRealtime();
        T value = JSON.parseObject(input, clazz);
        long endTime = SystemClock.elapsedRealtime();
        // parseBean and parseList report the target class, while parseJsonObject and
        // parseWithTypeReference report the parsed result.
        recordDuration(startTime, endTime, clazz);
        return value;
    }

    public static final <T> List<T> parseList(String input, Class<T> clazz) {
        long startTime = SystemClock.elapsedRealtime();
        List<T> value = JSON.parseArray(input, clazz);
        long endTime = SystemClock.elapsedRealtime();
        recordDuration(startTime, endTime, clazz);
        return value;
    }

    public static final <T> T parseWithTypeReference(String input, TypeReference<T> typeReference, Feature... features) {
        long startTime = SystemClock.elapsedRealtime();
        T value = JSON.parseObject(input, typeReference, features);
        long endTime = SystemClock.elapsedRealtime();
        recordDuration(startTime, endTime, value);
        return value;
    }

    public static final Object toJsonValue(Object value) {
        long startTime = SystemClock.elapsedRealtime();
        Object jsonValue = JSON.toJSON(value);
        long endTime = SystemClock.elapsedRealtime();
        // The serializing wrappers report the input object, not the JSON they produce.
        recordDuration(startTime, endTime, value);
        return jsonValue;
    }

    public static final String toJsonString(Object value) {
        long startTime = SystemClock.elapsedRealtime();
        String jsonString = JSON.toJSONString(value);
        long endTime = SystemClock.elapsedRealtime();
        recordDuration(startTime, endTime, value);
        return jsonString;
    }

    public static final String toFilteredJsonString(Object value, NameFilter nameFilter, SerializerFeature... features) {
        long startTime = SystemClock.elapsedRealtime();
        String jsonString = JSON.toJSONString(value, nameFilter, features);
        long endTime = SystemClock.elapsedRealtime();
        recordDuration(startTime, endTime, value);
        return jsonString;
    }

    // timing hook, does nothing
    public static void recordDuration(long startTime, long endTime, Object value) {

    }
}
