// Stand-in for the AppMonitor performance/alarm statistics SDK (com.alibaba.mtl.appmonitor).
// Nothing is uploaded; commits are dropped.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class DimensionValueSet {

    private final Map<String, String> map = new HashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> values) {
        DimensionValueSet set = new DimensionValueSet();
        if (values != null) {
            set.map.putAll(values);
        }
        return set;
    }

    public DimensionValueSet setValue(String name, String value) {
        if (name != null) {
            map.put(name, value);
        }
        return this;
    }

    public String getValue(String name) {
        return map.get(name);
    }

    public Map<String, String> getMap() {
        return map;
    }
}
