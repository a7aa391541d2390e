// Stand-in for the user data attached to an Umbrella link log
// (com.alibaba.android.umbrella.link.export): a map of values, or a single message.
package com.alibaba.android.umbrella.link.export;

import java.util.HashMap;
import java.util.Map;

public class UMUserData {

    private final Map<String, Object> data = new HashMap<>();

    private UMUserData() {
    }

    public static UMUserData fromMap(Map<?, ?> map) {
        UMUserData d = new UMUserData();
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                d.data.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return d;
    }

    public static UMUserData fromMsg(String msg) {
        return fromArg("msg", msg);
    }

    public static UMUserData fromArg(String key, Object value) {
        UMUserData d = new UMUserData();
        d.data.put(key, value);
        return d;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
