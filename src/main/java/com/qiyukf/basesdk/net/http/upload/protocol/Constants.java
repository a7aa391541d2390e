/*
 * Declares no constants; only a static initializer calls ReportUtil.addClassCallTime.
 */
package com.qiyukf.basesdk.net.http.upload.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {
    static {
        ReportUtil.addClassCallTime(2129437353);
    }
}
