// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; reports are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.datac.soldier.Watch;

/** The epay SDK's builder of an error report. */
public class SWBuilder extends Watch.Builder {
}
