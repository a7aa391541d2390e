/*
 * Serializable clip record: a file path, an integer usage code, and a float start time, in point,
 * out point and duration.
 */
package com.taobao.taopai.business.project.json;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Segment1 implements Serializable{
    public String path;
    //当前片段在项目中用途
    public int usage;
    public float startTime;
    public float inPoint;
    public float outPoint;
    public float duration;

    static {
        ReportUtil.addClassCallTime(1168261222);
    }

}
