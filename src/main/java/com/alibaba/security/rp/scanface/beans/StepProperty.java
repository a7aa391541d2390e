/*
 * Holds a name and code as public Strings, both null until set.
 */
package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StepProperty {
    public String name;
    public String code;

    static {
        ReportUtil.addClassCallTime(-84520289);
    }
}
