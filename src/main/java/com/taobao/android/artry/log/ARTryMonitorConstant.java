/*
 * Declares no members; its static initializer only calls ReportUtil.addClassCallTime.
 */
package com.taobao.android.artry.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARTryMonitorConstant {
    static {
        ReportUtil.addClassCallTime(-1111464457);
    }
}
