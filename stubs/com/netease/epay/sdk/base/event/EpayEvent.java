// Stand-in for the NetEase epay payment SDK (com.netease.epay). There is no payment server: no
// payment ever succeeds, and every result a caller gets reports it not paid.
package com.netease.epay.sdk.base.event;

import android.os.Bundle;

/** What the SDK hands back to the app when a business (pay, card, wallet ...) ends. */
public class EpayEvent {

    public int biztype;
    /** Whether the business succeeded; false unless the SDK's own flow completed it. */
    public boolean isSucc;
    public String code;
    public String desp;
    public String quickPayId;
    public Object obj;
    public Bundle bundle;
    public boolean isCanShow;
    /** Fingerprint status (biz 908): whether fingerprint pay is open, and whether it can be set. */
    public boolean isOpened;
    public boolean isCanSet;

    public EpayEvent() {
    }

    public EpayEvent(int biztype, boolean isSucc, String code, String desp) {
        this.biztype = biztype;
        this.isSucc = isSucc;
        this.code = code;
        this.desp = desp;
    }
}
