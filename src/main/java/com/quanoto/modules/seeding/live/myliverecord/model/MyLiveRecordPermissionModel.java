/*
 * Serializable holder for a single count, totalLiveNum, which is 0 until something sets it.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MyLiveRecordPermissionModel implements Serializable {
    private static final long serialVersionUID = 7745794333158429485L;
    public int totalLiveNum = 0;

    static {
        ReportUtil.addClassCallTime(1725509299);
    }
}
