// Stand-in for the data-collection (analytics) part of the NetEase epay SDK (com.netease.epay.sdk.base.datacoll),
// which the tree lacks: written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.base.datacoll;

import java.util.HashMap;
import java.util.Map;

/** Builds one data point: event id, label, category and attributes. */
public class DataPointWrapper {

    protected final Map<String, String> values = new HashMap<>();

    public DataPointWrapper eventId(String eventId) {
        values.put("eventId", eventId);
        return this;
    }

    public DataPointWrapper label(String label) {
        values.put("label", label);
        return this;
    }

    public DataPointWrapper category(String category) {
        values.put("category", category);
        return this;
    }

    public DataPointWrapper attrs(Map<String, String> attrs) {
        if (attrs != null) {
            values.putAll(attrs);
        }
        return this;
    }

    public DataPointWrapper appendAttrs(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(values);
    }
}
