/*
 * Serializable tag record with a main category ID and integer start and end times; Metadata1 keeps
 * a list of these.
 */
package com.taobao.taopai.business.project;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoTagInfo implements Serializable {
    public String tag;
    public String mainCateId;

    public int startTime;

    public int endTime;

    static {
        ReportUtil.addClassCallTime(-1248293172);
    }
}
