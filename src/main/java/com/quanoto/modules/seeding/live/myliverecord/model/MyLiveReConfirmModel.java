/*
 * Wraps a single RoomInfoForRecordView in a serializable object; the field stays null until
 * something assigns it.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MyLiveReConfirmModel implements Serializable {
    private static final long serialVersionUID = 8181996481838742382L;
    public RoomInfoForRecordView roomInfo;

    static {
        ReportUtil.addClassCallTime(1865839794);
    }

}
