/*
 * Groups the Cpu, Memory and Batteries figures into one Serializable object. Each part stays null
 * until it is set.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Performance implements Serializable {
    public Cpu cpu;
    public Memory memory;
    public Batteries batteries;

    static {
        ReportUtil.addClassCallTime(2034161507);
    }
}
