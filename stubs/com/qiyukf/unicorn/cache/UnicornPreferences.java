// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
// Values are kept in memory for the life of the process.
package com.qiyukf.unicorn.cache;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UnicornPreferences {

    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();
    /**
     * A new random id for each process in this stub, whereas the SDK keeps one device id across
     * restarts.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static final long LOGIN_TIME = System.currentTimeMillis();

    private UnicornPreferences() {
    }

    private static <T> T get(String key, T def) {
        Object v = key == null ? null : VALUES.get(key);
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t == null ? def : t;
    }

    private static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static long getLoginTime() {
        return LOGIN_TIME;
    }

    public static int getKeyboardHeight(int def) {
        return get("keyboard_height", def);
    }

    public static void setKeyboardHeight(int height) {
        put("keyboard_height", height);
    }

    public static int getLastSessionCount(String sessionId) {
        return get("session_count/" + sessionId, 0);
    }

    public static void saveLastSessionCount(String sessionId, int count) {
        put("session_count/" + sessionId, count);
    }

    public static long getLastSessionId(String sessionId) {
        return get("session_id/" + sessionId, 0L);
    }

    public static void saveLastSessionId(String sessionId, long lastSessionId) {
        put("session_id/" + sessionId, lastSessionId);
    }

    public static int getLastSessionEvaluateState(String sessionId) {
        return get("evaluate_state/" + sessionId, 0);
    }

    public static void saveLastSessionEvaluateState(String sessionId, int state) {
        put("evaluate_state/" + sessionId, state);
    }

    public static String getEvaluationMessageId(String sessionId) {
        return get("evaluation_message/" + sessionId, (String) null);
    }

    public static void saveEvaluationMessageId(String sessionId, String messageId) {
        put("evaluation_message/" + sessionId, messageId);
    }

    public static String getEvaluationConfig(String sessionId) {
        return get("evaluation_config/" + sessionId, (String) null);
    }

    public static void saveEvaluationConfig(String sessionId, String config) {
        put("evaluation_config/" + sessionId, config);
    }

    public static long getMultiEvaluationTime(String sessionId) {
        return get("multi_evaluation_time/" + sessionId, 0L);
    }

    public static void saveMultiEvaluationTime(String sessionId, long time) {
        put("multi_evaluation_time/" + sessionId, time);
    }
}
