// Stand-in for the AppMonitor performance/alarm statistics SDK (com.alibaba.mtl.appmonitor).
// Nothing is uploaded; commits are dropped.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet {

    private final Map<String, Double> map = new HashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            set.map.putAll(values);
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        if (name != null) {
            map.put(name, value);
        }
        return this;
    }

    public Double getValue(String name) {
        return map.get(name);
    }

    public Map<String, Double> getMap() {
        return map;
    }
}
