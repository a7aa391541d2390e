/*
 * Serializable pair of a running rate and a time usage for one render stage.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SubRender implements Serializable {
    /**
     * Leaves runningRate at 0 and timeUsage at 0.0 until the public fields are set.
     */
    public SubRender() {

    }

    public SubRender(int runningRate, double timeUsage) {
        this.runningRate = runningRate;
        this.timeUsage = timeUsage;
    }

    public int runningRate;
    public double timeUsage;

    static {
        ReportUtil.addClassCallTime(1452553193);
    }
}
