// Stand-in for the DAI (on-device compute) SDK's per-model settings store, under the name the code
// calls it by: values kept in memory by model name and key.
package com.tmall.android.dai;

import java.util.HashMap;
import java.util.Map;

public class d {

    private static final Map<String, Map<String, String>> VALUES = new HashMap<String, Map<String, String>>();

    public static synchronized void G(String modelName, String key, String value) {
        Map<String, String> values = VALUES.get(modelName);
        if (values == null) {
            values = new HashMap<String, String>();
            VALUES.put(modelName, values);
        }
        values.put(key, value);
    }

    public static synchronized String getValue(String modelName, String key) {
        Map<String, String> values = VALUES.get(modelName);
        return values != null ? values.get(key) : null;
    }
}
