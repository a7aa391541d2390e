/*
 * Holds a room id and a live record id as public int fields in one serializable request object.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveOffRequestModel implements Serializable {
    private static final long serialVersionUID = -4650073792883702917L;
    public int roomId;
    public int liveRecordId;

    static {
        ReportUtil.addClassCallTime(-1919415585);
    }
}
