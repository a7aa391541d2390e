/*
 * Declares the three-level Metric rating, with constants GOOD, BAD and MEDIUM in that ordinal
 * order.
 */
package com.quanoto.apm.apmsdk.normal.gpu.frame.fpslibrary;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Calculation {

    static {
        ReportUtil.addClassCallTime(1121594150);
    }

    public enum Metric {
        GOOD,
        BAD,
        MEDIUM
    }

}
