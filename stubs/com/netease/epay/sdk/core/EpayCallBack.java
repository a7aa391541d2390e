// Stand-in for the NetEase epay payment SDK (com.netease.epay). There is no payment server: no
// payment ever succeeds, and every result a caller gets reports it not paid.
package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/** Receives the end of an SDK business. */
public interface EpayCallBack {

    void result(EpayEvent event);
}
