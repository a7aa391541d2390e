/*
 * Serializable holder for three float memory figures (increment, app usage and remaining), used as
 * the memory part of Performance.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Memory implements Serializable {
    public float increment; // 增量
    public float appUsage; // 应用
    public float remain; // 剩余

    static {
        ReportUtil.addClassCallTime(-1390542354);
    }
}
