/*
 * Adds nothing to StartWebService except a ReportUtil class-load report.
 */
package com.quanoto.modules.webview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MainStartWebService extends StartWebService{
    static {
        ReportUtil.addClassCallTime(-537894275);
    }
}
