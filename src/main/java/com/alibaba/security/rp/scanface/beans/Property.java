/*
 * Pairs a StepProperty with an optional flag, defaulting to false and null.
 */
package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Property {
    public boolean optional;
    public StepProperty property;

    static {
        ReportUtil.addClassCallTime(1984238259);
    }
}
