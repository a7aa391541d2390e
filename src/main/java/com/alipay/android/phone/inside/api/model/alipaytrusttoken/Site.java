/*
 * Empty class whose only code is a static initializer calling ReportUtil.
 */
package com.alipay.android.phone.inside.api.model.alipaytrusttoken;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 节点
 * 
 */
public class Site {
    static {
        ReportUtil.addClassCallTime(-820116971);
    }
}
