/*
 * Outcome of a mark request in public fields: result tells success, and desc gives text when it
 * fails.
 */
package com.quanoto.modules.seeding.live.cps;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MarkResultModel implements Serializable {
    public boolean result; // 标记结果 true-成功 false-失败
    public String desc;    // result为false的时候，给外部的说明文案

    static {
        ReportUtil.addClassCallTime(-886255608);
    }

}
