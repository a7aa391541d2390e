/*
 * Serializable record of time spent on beauty, stored as a long, and on face detection, stored as
 * a double.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TimeUsage implements Serializable{
    public long beauty;
    public double faceDetection;

    static {
        ReportUtil.addClassCallTime(1908140743);
    }
}
