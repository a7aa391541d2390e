/*
 * Holds an integer response code; initialising the class passes two fixed ids to ReportUtil.
 */
package com.quanoto.modules.account.cps;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CPSResponse implements NotProguard {
    public int code;

    static {
        ReportUtil.addClassCallTime(810167173);
        ReportUtil.addClassCallTime(-2024340230);
    }
}
