// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.net;

import android.support.v4.app.FragmentActivity;

/** A request made from a page (its answer comes back to that page's listener). */
public class PayRequest extends BaseRequest {

    public PayRequest(FragmentActivity activity, boolean isHome) {
        super(true, isHome);
        this.activity = activity;
    }
}
