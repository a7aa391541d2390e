// Stand-in for the data-collection (analytics) part of the NetEase verify SDK, which the tree lacks: written from
// its callers; its points go to the epay SDK's DataCollect, which writes them to the log.
package com.netease.epay.verifysdk.datacollect;

import com.netease.epay.sdk.base.datacoll.DataPointWrapper;

/** One data point of the verify SDK (category, event id, label, attributes). */
public class DataCollectConfig extends DataPointWrapper {
}
