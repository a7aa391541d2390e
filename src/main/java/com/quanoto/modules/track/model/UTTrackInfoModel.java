/*
 * Serializable holder for two public string fields, utScm and utSpm, with no behaviour of its own.
 */
package com.quanoto.modules.track.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UTTrackInfoModel implements Serializable {
    public String utScm;
    public String utSpm;

    static {
        ReportUtil.addClassCallTime(-313336528);
    }
}
