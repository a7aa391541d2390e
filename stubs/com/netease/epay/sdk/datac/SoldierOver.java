// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.util.LogUtil;

/** A failed request's report ("soldier"): built up, then written to the log. */
public class SoldierOver {

    protected final StringBuilder text = new StringBuilder();

    public SoldierOver baseParams(String biz, String url, String code, String desc) {
        text.append("biz=").append(biz).append(" url=").append(url).append(" code=").append(code)
                .append(" desc=").append(desc);
        return this;
    }

    public SoldierOver sessionId(String sessionId) {
        text.append(" sessionId=").append(sessionId);
        return this;
    }

    public SoldierOver platformId(String platformId) {
        text.append(" platformId=").append(platformId);
        return this;
    }

    public SoldierOver orderId(String orderId) {
        text.append(" orderId=").append(orderId);
        return this;
    }

    public SoldierOver timeStamp(String timeStamp) {
        text.append(" timeStamp=").append(timeStamp);
        return this;
    }

    public SoldierOver userName(String userName) {
        text.append(" user=").append(userName);
        return this;
    }

    public void upload() {
        LogUtil.d("request failed: " + text);
    }

    /** As upload(); the device's IP would go with it, and there is none to look up here. */
    public void uploadWithIp() {
        upload();
    }
}
