// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

import java.util.HashMap;
import java.util.Map;

/** Builds one data point of the SDK: event id, label, category and attributes. */
public class SdkDataPointWrapper {

    private final Map<String, String> values = new HashMap<>();

    public SdkDataPointWrapper eventId(String eventId) {
        values.put("eventId", eventId);
        return this;
    }

    public SdkDataPointWrapper label(String label) {
        values.put("label", label);
        return this;
    }

    public SdkDataPointWrapper category(String category) {
        values.put("category", category);
        return this;
    }

    public SdkDataPointWrapper appendAttrs(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(values);
    }
}
