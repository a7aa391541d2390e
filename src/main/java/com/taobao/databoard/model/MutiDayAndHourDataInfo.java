/*
 * Holds one chart's title, x-axis labels, two numeric series with names and keys, and an spm id.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MutiDayAndHourDataInfo {
    /**
     * Only xAxis starts as an empty list; every other field stays null until set.
     */
    public List<String> xAxis = new ArrayList<String>();
    public String title;
    public List<Double> series;
    public String seriesName;
    public String yKey1;
    public List<Double> series2;
    public String series2ame;
    public String yKey2;
    public String spmId;

    static {
        ReportUtil.addClassCallTime(-471340000);
    }
}
