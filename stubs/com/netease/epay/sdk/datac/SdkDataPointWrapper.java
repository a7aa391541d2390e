// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.datacoll.DataPointWrapper;

/** Builds one data point of the SDK: event id, label, category and attributes. */
public class SdkDataPointWrapper extends DataPointWrapper {

    @Override
    public SdkDataPointWrapper eventId(String eventId) {
        super.eventId(eventId);
        return this;
    }

    @Override
    public SdkDataPointWrapper label(String label) {
        super.label(label);
        return this;
    }

    @Override
    public SdkDataPointWrapper category(String category) {
        super.category(category);
        return this;
    }

    @Override
    public SdkDataPointWrapper appendAttrs(String key, String value) {
        super.appendAttrs(key, value);
        return this;
    }
}
