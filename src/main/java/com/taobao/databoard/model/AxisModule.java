/*
 * Holds axis data as two string lists, data and removePeakDate, both null until assigned.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class AxisModule {
    public List<String> data;
    public List<String> removePeakDate;

    static {
        ReportUtil.addClassCallTime(-309222183);
    }
}
