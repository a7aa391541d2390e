/*
 * Groups a StepType, a String jsonAssist and a list of Property entries; the list defaults to
 * null.
 */
package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Returned step list information
 */

public class StepItem {
    public StepType stepType;
    public String jsonAssist;
    public List<Property> properties;

    static {
        ReportUtil.addClassCallTime(110617821);
    }
}
