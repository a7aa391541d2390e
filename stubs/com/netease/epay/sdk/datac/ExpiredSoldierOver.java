// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

/** The report of a failed request that the SDK's report switch lets through. */
public class ExpiredSoldierOver extends SoldierOver {
}
