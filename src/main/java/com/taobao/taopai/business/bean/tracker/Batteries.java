/*
 * Serializable holder for battery figures: a usage string and an int remaining value.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Batteries implements Serializable {
    public String usage;
    public int remain; // 剩余

    static {
        ReportUtil.addClassCallTime(1386751838);
    }
}
