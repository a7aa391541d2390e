// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.datacoll.DataPointWrapper;

/** How an SDK sets up its data collection: its app key and data point class (debug mode and send strategy: nothing is sent). */
public class DataCollectInit {

    public final String appKey;
    public final Class<? extends DataPointWrapper> pointClass;

    public DataCollectInit(String appKey, boolean debug, int strategy, Class<? extends DataPointWrapper> pointClass) {
        this.appKey = appKey;
        this.pointClass = pointClass;
    }
}
