/*
 * Holds a skew value, defaulting to -1, and a duration, defaulting to 5000, as public fields.
 */
package com.alibaba.triver.map.wrap.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SkewAnim implements Serializable {

    public float skew = -1;

    public int duration = 5000;

    static {
        ReportUtil.addClassCallTime(727085085);
    }
}
