/*
 * Holds code, name and desc as public Strings, each null until assigned.
 */
package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StepType {
    public String code;
    public String name;
    public String desc;

    static {
        ReportUtil.addClassCallTime(110950660);
    }
}
