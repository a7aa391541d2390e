/*
 * Serializable model for a live room activity, recording whether an address is needed and holding
 * an address URL.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveNeedAddressModel implements Serializable {
    public long roomId;
    public long activityId;
    public String addressUrl;
    public boolean needAddress;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1525401322);
    }
}
